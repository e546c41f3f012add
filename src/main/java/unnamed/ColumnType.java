package unnamed;

/** The SQL type of a key value that a query binds. */
public enum ColumnType {
    /**
     * The only type, so every key value is bound as an integer.
     */
    INT
}
