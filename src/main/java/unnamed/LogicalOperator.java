package unnamed;

/** How a filter condition joins the result of the conditions before it. */
public enum LogicalOperator {
    L_AND,
    L_OR;

    /** The joined result of the conditions so far and the next one. */
    public boolean apply(boolean left, boolean right) {
        // Both operands are already evaluated, so no condition is skipped by short-circuiting.
        return this == L_AND ? left && right : left || right;
    }
}
