package unnamed;

/**
 * A record of a {@link Table} at a record index, with the count of records from there to the table's end
 * ({@code limit}) and how many of them a search left ({@code matchedLimit}).
 */
public class Match extends Row {
    public final int index;
    int limit;
    int matchedLimit;

    public Match(Table table, int index) {
        super(table);
        this.index = index;
        // For example, endOffset 100 and index 30 give 70. An index past the end gives 0, not a
        // negative count.
        this.limit = (int) Math.max(0, table.endOffset - index);
        this.matchedLimit = limit;
    }

    public int getMatchedLimit() {
        return matchedLimit;
    }
}
