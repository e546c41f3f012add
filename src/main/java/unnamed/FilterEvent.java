package unnamed;

/** What a filter bar tells its listeners: the data of the filter applied, or none when it was cleared. */
public class FilterEvent {

    private final ApplyRequest data;

    public FilterEvent(ApplyRequest data) {
        this.data = data;
    }

    public ApplyRequest getData() {
        return data;
    }

    /** The first link of the applied condition chain; null when the filter was cleared or has no condition. */
    public ConditionNode getCondition() {
        if (data != null) {
            // The first ConditionNode in the data's iteration order is taken; any later one is
            // ignored.
            for (Object value : data.values()) {
                if (value instanceof ConditionNode) {
                    return (ConditionNode) value;
                }
            }
        }
        return null;
    }
}
