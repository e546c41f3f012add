package unnamed;

/** The statements that each connection keeps ready. */
public enum StatementType implements StatementKey {
    /** A plain statement for SQL text. */
    SIMPLE,
    /** A prepared statement. */
    PREPARED,
    /** The prepared update of a removed entry's record. */
    UPDATE_DE
}
