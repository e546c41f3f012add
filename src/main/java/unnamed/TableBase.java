package unnamed;

import java.util.ArrayList;

import org.jdesktop.swingx.JXTreeTable;

/**
 * A table of the main window: a tree table over an {@link ExpansionController} built from its source's
 * rows, with its columns' labels, widths and weights from the configuration. A flat table shows its
 * rows without the tree handles.
 */
public class TableBase extends JXTreeTable {
	private static final long serialVersionUID = 1L;

	private final Object source;
	private final ExpansionController controller;
	private final String[] columns;
	private final CountedMap properties;
	private final boolean flat;
	private final int maxRows;
	private final CountedMap labels;
	private final CountedMap widths;
	private final ArrayList<Double> weights;
	private final CountedMap indexes;

	public TableBase(Object source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(model);
		this.source = source;
		this.controller = model;
		// The array is copied, so later changes to the caller's array do not touch the column
		// names. A null array gives no columns.
		this.columns = columns == null ? new String[0] : columns.clone();
		this.properties = properties;
		this.flat = flat;
		this.maxRows = maxRows;
		this.labels = labels;
		this.widths = widths;
		this.weights = weights;
		this.indexes = indexes;
		setRootVisible(false);
		// A flat table hides the tree handles, so its rows read as a plain list.
		setShowsRootHandles(!flat);
		// At least one row stays visible, even for a maxRows of zero or less.
		setVisibleRowCount(Math.max(1, maxRows));
		// Only columns present both in the names and in the column model are set up. Surplus names
		// or columns are left as they are.
		for (int i = 0; i < this.columns.length && i < getColumnModel().getColumnCount(); i++) {
			String name = this.columns[i];
			if (labels != null && labels.get(name) != null) {
				getColumnModel().getColumn(i).setHeaderValue(labels.get(name));
			}
			// A configured width counts only if it is a positive Number. Anything else falls back
			// to the column's weight.
			int width = widths != null && widths.get(name) instanceof Number n ? n.intValue() : 0;
			if (width > 0) {
				getColumnModel().getColumn(i).setPreferredWidth(width);
			} else if (weights != null && i < weights.size() && weights.get(i) != null) {
				// A weight becomes a width at 100 pixels per unit, e.g. a weight of 1.5 gives 150.
				getColumnModel().getColumn(i).setPreferredWidth((int) Math.round(100 * weights.get(i)));
			}
		}
		// Both press and release are handled because the popup trigger comes on press on some
		// platforms and on release on others.
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent e) {
				openMenu(e);
			}

			@Override
			public void mouseReleased(java.awt.event.MouseEvent e) {
				openMenu(e);
			}
		});
	}

	/** On a popup trigger over a row: selects the row and opens the context menu of its element ({@link MenuContext#show()}). */
	private void openMenu(java.awt.event.MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		// A press that is not the trigger, or one off the rows, changes nothing, not even the
		// selection.
		if (!e.isPopupTrigger() || row < 0) return;
		setRowSelectionInterval(row, row);
		// Only result rows with an item get a menu; any other row is only selected.
		if (getPathForRow(row).getLastPathComponent() instanceof ResultNode r && r.getItem() != null) {
			new MenuContext(r.getItem().getElement(), e, this).show();
		}
	}

	public Object getSource() {
		return source;
	}

	public ExpansionController getController() {
		return controller;
	}

	/** Selects the row of the element and scrolls to it; its path, or null when the table has no such row. */
	public javax.swing.tree.TreePath select(Object element) {
		ResultNode node = controller.findNode(element, null);
		// When the controller finds no node for the element, the result is null and the selection
		// stays as it was.
		if (node == null) return null;
		javax.swing.tree.TreePath path = new javax.swing.tree.TreePath(controller.getPathToRoot(node));
		getTreeSelectionModel().setSelectionPath(path);
		scrollPathToVisible(path);
		return path;
	}

	public String[] getColumnNames() {
		// This returns a copy, so callers cannot change the table's column names.
		return columns.clone();
	}

	public boolean isFlat() {
		return flat;
	}

	public int getMaxRows() {
		return maxRows;
	}

	public CountedMap getIndexes() {
		return indexes;
	}

	/**
	 * The column drawn by a {@link CellRenderer}: the one that the configuration names under the key
	 * "renderer" (in the table's properties), or -1.
	 */
	public int getRendererColumn() {
		Object name = properties == null ? null : properties.get("renderer");
		// The first column with that name wins. The result is -1 without properties, without the
		// key, or when no column has the name.
		for (int i = 0; name != null && i < columns.length; i++) {
			if (columns[i].equals(name)) return i;
		}
		return -1;
	}
}
