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
		// The constructor only takes a Table1Source, which this cast relies on.
		return (Table1Source) super.getSource();
	}

	public void expandAll(MainFrame2 frame) {
		expandAll();
	}

	public void collapseAll(MainFrame2 frame) {
		collapseAll();
	}

	/** Reads the rows again from the source. */
	public void refresh(MainFrame2 frame) {
		// Rebuilt from the source's current root, so changes since the last build show.
		getController().rebuild(getSource().getRoot());
	}

	/** Shows the node's row: selects it and brings the main window to the front. */
	public void showContext(MainFrame2 frame, LeafNode node) {
		// The window comes to the front only when the node has a row to select.
		if (select(node) != null) frame.toFront();
	}

	/** Opens the node's row: selects it and expands it to show its items. */
	public void openItem(MainFrame2 frame, LeafNode node) {
		javax.swing.tree.TreePath path = select(node);
		// Only a row that was found is expanded.
		if (path != null) expandPath(path);
	}

	/** Opens a fixed symbol: its row is selected and the schedule moves to its start. */
	public void openFile(Controller controller, ExtendedSymbol symbol) {
		select(symbol);
		// The calendar moves first, so listeners told by the next line see the new time.
		controller.getCalendar().setTimeInMillis(symbol.getStartTime().getTimeInMillis());
		controller.getEventBus().fireChanged();
	}
}
