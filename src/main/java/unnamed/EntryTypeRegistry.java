package unnamed;

/**
 * An entry type of the fixed registry: one that is stored under its constant's name and read back with
 * {@link PropertyName#valueOf(String)}.
 */
public interface EntryTypeRegistry extends EntryType2 {
}
