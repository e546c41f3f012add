package unnamed;

/** What the entry registry holds for an entry holder: the key of the item's value that the holder shows. */
public class EntryRecord {

    /**
     * Both fields are final. Registering a holder again puts a new record in place of this one.
     */
    public final EntryHolder holder;
    public final PropertyKey key;

    public EntryRecord(EntryHolder holder, PropertyKey key) {
        this.holder = holder;
        this.key = key;
    }
}
