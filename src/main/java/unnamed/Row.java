package unnamed;

/** One record of a {@link Table}: a value for each column. */
public class Row {
    final Table table;
    public final Number[] values;

    public Row(Table table) {
        this.table = table;
        // One slot per column, all null until set.
        this.values = new Number[table.getColumnCount()];
    }
}
