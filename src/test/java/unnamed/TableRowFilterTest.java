package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class TableRowFilterTest {

	@Test
	void aFilterBarNarrowsTheRowsOfATreeTableAndClearingShowsThemAll() {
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
