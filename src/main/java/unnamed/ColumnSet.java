package unnamed;

/** The columns that a conversion list shows, in their order on screen. */
public class ColumnSet {

	/** The column shown at each position. */
	public static FileColumn[] columnOrder = FileColumn.values();
}
