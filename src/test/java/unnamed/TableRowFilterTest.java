package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TableRowFilterTest {

	/** Runs on the event thread, as the window does: the tree table's delayed events come after it. */
	@Test
	void aFilterBarNarrowsTheRowsOfATreeTableAndClearingShowsThemAll() throws Exception {
		SwingUtilities.invokeAndWait(this::filterAndClear);
	}

	private void filterAndClear() {
		Table1Source source = new Table1Source();
		LeafNode alpha = new LeafNode();
		alpha.setTitle("alpha");
		LeafNode beta = new LeafNode();
		beta.setTitle("beta");
		source.setItems(List.of(alpha, beta));
		TableBase table = new TableBase(source, new ExpansionController(source.getRoot(), new String[] { "name" }),
				null, null, true, 10, null, null, null, null);
		source.setTable(table);
		TableRowFilter filter = new TableRowFilter(table);
		ApplyRequest request = new ApplyRequest();
		request.put("condition", new ConditionNode(new FilterCondition("name", FilterTarget.FIELD, "bet", FilterMode.CONTAINS)));

		filter.filtersApplied(new FilterEvent(request));
		assertEquals(1, table.getRowCount());
		assertEquals("beta", String.valueOf(table.getValueAt(0, 0)));

		source.setItems(List.of(alpha, beta, alpha));
		assertEquals(1, table.getRowCount());

		filter.filtersCleared(new FilterEvent(null));
		assertEquals(3, table.getRowCount());
	}
}
