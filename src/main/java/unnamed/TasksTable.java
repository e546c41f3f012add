/*
 * The main window's tasks table: a TableBase whose source is known to be a SlotGroup.
 */
package unnamed;

import java.util.ArrayList;

/** The main window's tasks table, over its source ({@link SlotGroup}). */
public class TasksTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public TasksTable(SlotGroup source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	/**
	 * The cast cannot fail, since the constructor accepts only a SlotGroup as source.
	 */
	@Override
	public SlotGroup getSource() {
		return (SlotGroup) super.getSource();
	}
}
