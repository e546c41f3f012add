package unnamed;

/** A record of data that the display imports and exports. */
public interface DataRecord {
}
