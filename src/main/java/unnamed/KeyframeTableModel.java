package unnamed;

import java.awt.Component;

import javax.swing.table.DefaultTableModel;

/** The keyframes table of a camera path dialog: rows are added by the dialog, not typed in. */
public class KeyframeTableModel extends DefaultTableModel {
	private static final long serialVersionUID = 1L;

	public KeyframeTableModel(Component owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so the table never opens an editor; rows change only through the
		// model.
		return false;
	}
}
