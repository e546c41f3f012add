package unnamed;

/**
 * An entry type of the fixed registry: one that is stored under its constant's name and read back with
 * {@link PropertyName#valueOf(String)}.
 */
public interface EntryTypeRegistry extends PropertyKey {

    /** All the entry types of the registry. */
    static java.util.List<EntryTypeRegistry> getAll() {
        // An immutable list of PropertyName's constants in declaration order; callers cannot add
        // to it.
        return java.util.List.of(PropertyName.values());
    }
}
