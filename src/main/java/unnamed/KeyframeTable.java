package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The keyframes of a camera path, one row each, selected one at a time. */
public class KeyframeTable extends JTable {
	private static final long serialVersionUID = 1L;

	public KeyframeTable(Component owner, TableModel model) {
		super(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The table fills the scroll pane's height, so clicks below the last row still reach the
		// table.
		setFillsViewportHeight(true);
	}
}
