/*
 * Each time the action fires, it reads the check box and shows or hides the SwingX table's column
 * control to match.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;

import org.jdesktop.swingx.JXTable;

/**
 * Shows or hides the table's column control as its check box says.
 */
public class ColumnToggleAction extends AbstractAction {

    private final JXTable table;
    private final JCheckBox check;

    public ColumnToggleAction(TableFrame frame, String name, JXTable table, JCheckBox check) {
        super(name);
        this.table = table;
        this.check = check;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The box's state is read when the action fires, not when the action was built.
        table.setColumnControlVisible(check.isSelected());
    }
}
