package unnamed;

import java.awt.Component;

import javax.swing.table.DefaultTableModel;

/** The table model of a form's table: its rows and column names, kept with the form that shows it. */
public class ColumnTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * The owning form is fixed at construction; the rows and column names behave as in
     * DefaultTableModel.
     */
    private final Component owner;

    public ColumnTableModel(Component owner, Object[][] data, Object[] columnNames) {
        super(data, columnNames);
        this.owner = owner;
    }

    public Component getOwner() {
        return owner;
    }
}
