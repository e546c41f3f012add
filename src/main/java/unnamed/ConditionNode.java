package unnamed;

/**
 * A link of a filter's condition chain: its condition, and the next link with the operator that joins it.
 * A chain is evaluated from its first link to its last, left to right.
 */
public class ConditionNode {

    private final FilterCondition condition;

    private ConditionNode next;

    private LogicalOperator operator;

    public ConditionNode(FilterCondition condition) {
        this.condition = condition;
    }

    /** Links the node after this one, joined by the operator; a node is not linked after itself. */
    public void append(ConditionNode node, LogicalOperator operator) {
        // Refusing a self link keeps matches from looping forever on a one-node cycle.
        if (node == this) {
            return;
        }
        // Replaces any earlier next link and its operator.
        this.next = node;
        this.operator = operator;
    }

    /** Whether the row, given by its field names and values, meets the chain from this link on. */
    public boolean matches(String[] names, String[] values) {
        boolean result = condition.matches(names, values);
        for (ConditionNode node = this; node.next != null; node = node.next) {
            // No precedence: a AND b OR c reads as (a AND b) OR c, and every condition is
            // evaluated, with no short cut.
            result = node.operator.apply(result, node.next.condition.matches(names, values));
        }
        return result;
    }
}
