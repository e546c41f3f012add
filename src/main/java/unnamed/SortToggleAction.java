package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTable;

/**
 * Turns the table's sorting on or off as its check box says.
 */
public class SortToggleAction extends AbstractAction {

    private final JXTable table;
    private final JCheckBox check;

    /**
     * Only the table and the check box are kept.
     */
    public SortToggleAction(TableFrame frame, String name, JXTable table, JCheckBox check) {
        super(name);
        this.table = table;
        this.check = check;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Reads the box when the action fires. As the box's own action, this comes after the box
        // has toggled.
        table.setSortable(check.isSelected());
    }
}
