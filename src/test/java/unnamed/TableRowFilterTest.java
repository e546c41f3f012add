package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** The filter chain a filter bar applies to the table it is attached to. */
class TableRowFilterTest {

    private static JTable table() {
        return new JTable(new DefaultTableModel(new Object[][] {
                {"alpha", "red"}, {"beta", "green"}, {"gamma", "red"}, {"delta", "blue"}}, new Object[] {"Name", "Tag"}));
    }

    private static ConditionNode chain(ConditionNode first, ConditionNode... rest) {
        ConditionNode last = first;
        for (ConditionNode node : rest) {
            last.append(node, LogicalOperator.L_OR);
            last = node;
        }
        return first;
    }

    private static FilterEvent applied(ConditionNode first) {
        ApplyRequest data = new ApplyRequest();
        data.put("condition", first);
        return new FilterEvent(data);
    }

    @Test
    void orChainShowsRowsMatchingAnyConditionAndClearingShowsAll() {
        JTable table = table();
        TableRowFilter filter = new TableRowFilter(table);

        filter.filtersApplied(applied(chain(
                new ConditionNode(new FilterCondition("Tag", FilterTarget.FIELD, "RED", FilterMode.EQUALS)),
                new ConditionNode(new FilterCondition("Name", FilterTarget.FIELD, "del", FilterMode.STARTS_WITH)))));
        assertEquals(3, table.getRowCount());

        filter.filtersCleared(new FilterEvent(null));
        assertEquals(4, table.getRowCount());
    }

    @Test
    void conditionLooksOnlyAtItsFieldUnlessItTargetsAll() {
        JTable table = table();
        TableRowFilter filter = new TableRowFilter(table);

        filter.filtersApplied(applied(new ConditionNode(new FilterCondition("Name", FilterTarget.FIELD, "re", FilterMode.CONTAINS))));
        assertEquals(0, table.getRowCount());

        filter.filtersApplied(applied(new ConditionNode(new FilterCondition("Name", FilterTarget.ALL, "re", FilterMode.CONTAINS))));
        assertEquals(3, table.getRowCount());
    }

    @Test
    void andJoinsAndBadPatternsMatchNothing() {
        ConditionNode first = new ConditionNode(new FilterCondition("Tag", FilterTarget.FIELD, "red", FilterMode.EQUALS));
        first.append(new ConditionNode(new FilterCondition("Name", FilterTarget.FIELD, "^g", FilterMode.REGEX)), LogicalOperator.L_AND);
        String[] names = {"Name", "Tag"};
        assertEquals(true, first.matches(names, new String[] {"gamma", "red"}));
        assertEquals(false, first.matches(names, new String[] {"alpha", "red"}));
        assertEquals(false, new FilterCondition("Name", FilterTarget.FIELD, "(", FilterMode.REGEX).matches("("));
        assertEquals(FilterMode.STARTS_WITH, FilterCondition.parseMode(" starts_with "));
        assertEquals(FilterTarget.FIELD, FilterCondition.parseTarget("unknown"));
    }

    @Test
    void aNodeAppendedToItselfLeavesTheChainFinite() {
        ConditionNode first = new ConditionNode(new FilterCondition("Name", FilterTarget.FIELD, "a", FilterMode.CONTAINS));
        first.append(first, LogicalOperator.L_OR);
        assertTimeoutPreemptively(Duration.ofSeconds(2),
                () -> assertEquals(true, first.matches(new String[] {"Name"}, new String[] {"alpha"})));
    }
}
