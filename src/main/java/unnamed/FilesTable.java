package unnamed;

import java.util.ArrayList;

/** The main window's files table, over its source ({@link Table1Source}). */
public class FilesTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public FilesTable(Table1Source source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	@Override
	public Table1Source getSource() {
		return (Table1Source) super.getSource();
	}
}
