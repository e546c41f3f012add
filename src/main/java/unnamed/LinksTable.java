/*
 * Fixes the table's source type to ObservableTree: the constructor hands all ten arguments to
 * TableBase unchanged, and getSource narrows the inherited result.
 */
package unnamed;

import java.util.ArrayList;

/** The main window's links table, over its source ({@link ObservableTree}). */
public class LinksTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public LinksTable(ObservableTree source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	@Override
	public ObservableTree getSource() {
		// A source of another type here would throw ClassCastException.
		return (ObservableTree) super.getSource();
	}
}
