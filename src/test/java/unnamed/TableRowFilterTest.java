/*
 * Builds small tree tables on the Swing event thread. It drives TableRowFilter with filter events:
 * a contains-condition on the name column narrows the rows. The filter still holds after the
 * source's items change, and clearing shows every row again. A second test checks that a column
 * mapped to false is hidden while the others stay visible.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TableRowFilterTest {

	/** Runs on the event thread, as the window does: the tree table's delayed events come after it. */
	@Test
	void aFilterBarNarrowsTheRowsOfATreeTableAndClearingShowsThemAll() throws Exception {
		// invokeAndWait blocks until the work has run and passes its failures back, so the
		// assertions inside still fail the test.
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
		// The source is linked back to the table only after the table has been built on it.
		source.setTable(table);
		TableRowFilter filter = new TableRowFilter(table);
		ApplyRequest request = new ApplyRequest();
		// Only beta contains bet, so a single row is expected.
		request.put("condition", new ConditionNode(new FilterCondition("name", FilterTarget.FIELD, "bet", FilterMode.CONTAINS)));

		filter.filtersApplied(new FilterEvent(request));
		assertEquals(1, table.getRowCount());
		assertEquals("beta", String.valueOf(table.getValueAt(0, 0)));

		// A second alpha still leaves one match, so the filter must carry over to the new items.
		source.setItems(List.of(alpha, beta, alpha));
		assertEquals(1, table.getRowCount());

		filter.filtersCleared(new FilterEvent(null));
		// Once cleared, all three items show, including the duplicate alpha.
		assertEquals(3, table.getRowCount());
	}

	@Test
	void aColumnSetToHiddenHidesOnlyThatColumn() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CountedMap columns = new CountedMap();
			columns.put("b", false);
			ItemTreeTable table = new ItemTreeTable(null, new ExpansionController(null, new String[] { "a", "b", "c" }),
					null, true, 0, null, columns, null, null);
			// Of three columns with b hidden, two are counted, yet getColumnExt still finds the
			// hidden one.
			assertEquals(2, table.getColumnCount());
			assertFalse(table.getColumnExt("b").isVisible());
			assertTrue(table.getColumnExt("c").isVisible());
		});
	}
}
