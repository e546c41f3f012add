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
}
