package unnamed;

import java.util.ArrayList;

/** The main window's events table, over its source ({@link NodeTreeModel}). */
public class EventsTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public EventsTable(NodeTreeModel source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	@Override
	public NodeTreeModel getSource() {
		return (NodeTreeModel) super.getSource();
	}

	/** Shows an element (a task, by its store's row, or a store) in this table: its row is selected, on the table's tab. */
	public void runAction(MainFrame2 frame, Base element) {
		// A task is shown through its camera path's row. Nothing else happens when select returns
		// null.
		if (select(element instanceof ProjectTask task ? task.getCameraPath() : element) == null) return;
		// Selects the tab that holds this table at any depth; the loop does not stop at a match,
		// so the last matching tab wins.
		for (int i = 0; i < frame.getTabs().getTabCount(); i++) {
			if (javax.swing.SwingUtilities.isDescendingFrom(this, frame.getTabs().getComponentAt(i))) {
				frame.getTabs().setSelectedIndex(i);
			}
		}
	}
}
