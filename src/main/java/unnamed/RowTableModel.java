package unnamed;

import javax.swing.table.DefaultTableModel;

/** The samples table of a station editor: rows are added by the editor, not typed in. */
public class RowTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	public RowTableModel(ObjectPlacementFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so rows change only through the model's methods.
		return false;
	}
}
