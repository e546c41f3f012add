package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;

/**
 * Finds the next cell of the table that matches the text of the search field.
 */
public class SearchAction extends AbstractAction {

    private final JTextField field;
    private final JXTable table;
    /**
     * -1 makes the first search start from the top. Each later search goes on from the row last
     * found, so repeated actions step through the matches.
     */
    private int lastIndex = -1;

    public SearchAction(TableFrame frame, String name, JTextField field, JXTable table) {
        super(name);
        this.field = field;
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        lastIndex = table.getSearchable().search(field.getText(), lastIndex);
    }
}
