/*
 * Narrows TableBase to a DataModel source: the constructor passes every argument through
 * unchanged, and getSource casts the inherited source back.
 */
package unnamed;

import java.util.ArrayList;

/** The main window's notes table, over its source ({@link DataModel}). */
public class NotesTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public NotesTable(DataModel source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	@Override
	public DataModel getSource() {
		// The cast throws ClassCastException if the base class holds a source that is not a
		// DataModel.
		return (DataModel) super.getSource();
	}
}
