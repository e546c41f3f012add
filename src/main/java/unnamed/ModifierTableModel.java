package unnamed;

import javax.swing.table.DefaultTableModel;

/** The table of a modifier list: step number and label, read-only, and the snap switch, editable. */
public class ModifierTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	private final ModifierListDialog dialog;

	public ModifierTableModel(ModifierListDialog dialog, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.dialog = dialog;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// Only the value column is editable, and that column is read from the dialog on every
		// call.
		return column == dialog.valueColumn;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// A Boolean column makes the JTable draw and edit its cells as check boxes.
		return column == dialog.valueColumn ? Boolean.class : String.class;
	}
}
