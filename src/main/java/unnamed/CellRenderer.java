package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Renders a table's header-marked column (the pin column): a set value shows as a check mark. */
public class CellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	private final JTable table;

	public CellRenderer(JTable table) {
		this.table = table;
		// Every value this renderer draws is centred.
		setHorizontalAlignment(CENTER);
	}

	public JTable getTable() {
		return table;
	}

	@Override
	public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focused, int row,
			int column) {
		// True shows a check mark and false shows blank. Any other value is shown unchanged.
		Object shown = value instanceof Boolean b ? (b ? "\u2713" : "") : value;
		return super.getTableCellRendererComponent(t, shown, selected, focused, row, column);
	}
}
