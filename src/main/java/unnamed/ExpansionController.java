package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * Tree-table model built from a descriptor tree ({@link TreeNode}); it also keeps which elements are
 * expanded, so that a rebuilt tree can be opened as before. When linked, expanding an element opens its
 * ancestors too and collapsing it closes its descendants.
 */
public class ExpansionController extends DefaultTreeTableModel {

	private final String[] headerNames;
	/**
	 * Kept by element, not by row, so it survives rebuild and setFilter, which replace every row.
	 */
	private final Set<Describable> expanded = new HashSet<>();
	private boolean linked;

	/** The rows of the last descriptor tree, before the filter picks those shown. */
	private ResultNode allRows;
	/** The rows that the filter keeps (with the rows above them); null: all rows. */
	private Predicate<TreeTableNode> filter;

	/** A table that the configuration gives no columns has one: the tree column. */
	public ExpansionController(TreeNode root, String[] columnNames) {
		// A null columnNames gives one column with an empty name, the tree column; headerNames
		// holds the same names.
		super(toResult(root), Arrays.asList(columnNames == null ? new String[] { "" } : columnNames));
		this.headerNames = columnNames == null ? new String[] { "" } : columnNames.clone();
		// No filter is set yet, so the root shown is the whole tree itself.
		this.allRows = (ResultNode) getRoot();
	}

	/** A row's value: the tree column's own, else the value of the row's item (an ItemInfo) under the column's name. */
	@Override
	public Object getValueAt(Object node, int column) {
		Object value = super.getValueAt(node, column);
		// Only the non-tree columns are looked up by name.
		return column == getHierarchicalColumn() ? value : valueOf((TreeTableNode) node, column, value);
	}

	/** The value of a row's item (an ItemInfo) under the column's name, else {@code value}; for rows the filter left out too. */
	Object valueOf(TreeTableNode node, int column, Object value) {
		Item2 owner = node instanceof ResultNode ? ((ResultNode) node).getItem() : null;
		// Rows with no item, or whose item describes no ItemInfo, keep the value they were given.
		return owner != null && owner.getDescribed() instanceof ItemInfo item ? item.getValue(getColumnName(column)) : value;
	}

	/** Replaces the rows by those of a new descriptor tree (the filter still applies). */
	public void rebuild(TreeNode root) {
		// The whole tree is kept so that setFilter(null) can show every row again.
		allRows = toResult(root);
		setRoot(filtered(allRows));
	}

	/** Shows only the rows that the filter keeps, and the rows above them; null shows all rows again. */
	public void setFilter(Predicate<TreeTableNode> filter) {
		this.filter = filter;
		// Filters from allRows, not from the rows shown, so a looser filter brings back rows that
		// an earlier one hid.
		setRoot(filtered(allRows));
	}

	private ResultNode filtered(ResultNode node) {
		// Without a filter the original rows are shown, not copies.
		if (filter == null || node == null) return node;
		// The root row is always kept, even when it and every row below it fail the filter.
		ResultNode copy = new ResultNode(node.getItem());
		copyKept(node, copy);
		return copy;
	}

	/**
	 * Makes new rows that share their items with allRows, so the unfiltered tree stays whole.
	 */
	private void copyKept(ResultNode from, ResultNode to) {
		for (int i = 0; i < from.getChildCount(); i++) {
			ResultNode child = (ResultNode) from.getChildAt(i);
			ResultNode copy = new ResultNode(child.getItem());
			copyKept(child, copy);
			// Children are filtered first, so a row stays when it passes or when any row below it
			// stayed. A failing folder with one passing leaf stays, holding only that leaf.
			if (copy.getChildCount() > 0 || filter.test(child)) to.add(copy);
		}
	}

	private static ResultNode toResult(TreeNode node) {
		// A null descriptor tree gives a null root.
		if (node == null) return null;
		ResultNode result = new ResultNode(node.getOwner());
		for (TreeNode child : node.getChildren()) result.add(toResult(child));
		return result;
	}

	public String[] getHeaderNames() {
		// A copy, so callers cannot change the names.
		return headerNames.clone();
	}

	public boolean isLinked() {
		return linked;
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	public boolean isExpanded(Describable element) {
		return expanded.contains(element);
	}

	public void expand(Describable element) {
		// null is never stored.
		if (element != null) expanded.add(element);
	}

	public void collapse(Describable element) {
		expanded.remove(element);
	}

	/** Expands the element and every element above its row. */
	public void expandLinked(Describable element) {
		// Searches only the rows shown now. For a row the filter hid, only the element itself is
		// expanded.
		ResultNode node = findNode(element, null);
		if (node == null) {
			expand(element);
			return;
		}
		// The path includes the root and the node itself. Rows without an item give null, which
		// expand skips.
		for (TreeTableNode n : getPathToRoot(node)) expand(describableOf(n));
	}

	/** Collapses the element and every element below its row. */
	public void collapseLinked(Describable element) {
		// The element collapses even when no row shows it; its descendants then stay as they were.
		collapse(element);
		ResultNode node = findNode(element, null);
		if (node != null) collapseBelow(node);
	}

	private void collapseBelow(TreeTableNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			TreeTableNode child = node.getChildAt(i);
			// Walks every shown row below. Rows without an item give null, which remove ignores.
			collapse(describableOf(child));
			collapseBelow(child);
		}
	}

	/** The row of the given element (or of the row's {@link Item2#getElement()}) below {@code from} (the root when null), or null. */
	public ResultNode findNode(Object element, ResultNode from) {
		// With no starting row and no root, the result is null.
		TreeTableNode start = from != null ? from : getRoot();
		return start == null ? null : find(start, element);
	}

	private static ResultNode find(TreeTableNode node, Object element) {
		if (node instanceof ResultNode r && r.getItem() != null
				&& (r.getItem().getDescribed() == element || r.getItem().getElement() == element)) return r;
		for (int i = 0; i < node.getChildCount(); i++) {
			ResultNode found = find(node.getChildAt(i), element);
			if (found != null) return found;
		}
		return null;
	}

	private static Describable describableOf(TreeTableNode node) {
		return node instanceof ResultNode r && r.getItem() != null ? r.getItem().getDescribable() : null;
	}
}
