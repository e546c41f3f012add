package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The named entries that a document keeps (links, notes and the like). */
public class EntryRegistry {

    /** One entry: its name, its type, the id of the document that owns it and its value. */
    public static class Entry {
        public final String name;
        public final int type;
        public final long owner;
        public final Object value;

        /**
         * Package-private, so entries are made through create and each one is recorded in the
         * list.
         */
        Entry(String name, int type, long owner, Object value) {
            this.name = name;
            this.type = type;
            this.owner = owner;
            this.value = value;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /**
     * A single shared registry. The static methods read this instance, not the one they are called
     * through.
     */
    private static final EntryRegistry INSTANCE = new EntryRegistry();

    /** The entry holders whose values the item forms show, with the key of each. */
    private final java.util.Map<EntryHolder, EntryRecord> records = new java.util.LinkedHashMap<>();
    private boolean enabled = true;
    private int verbosity;

    /** The registry of the entry holders that the item forms show. */
    public static EntryRegistry getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** How much the registry logs: above 1, each form that it fills. */
    public int getVerbosity() {
        return verbosity;
    }

    public void setVerbosity(int verbosity) {
        this.verbosity = verbosity;
    }

    /** Registers a holder whose value under the key the item forms show (PropertyKey.ALL: every entry type). */
    public void register(EntryHolder holder, PropertyKey key) {
        // Registering a holder again replaces its record but keeps the holder's first place in
        // iteration order.
        records.put(holder, new EntryRecord(holder, key));
    }

    /** Hands each registered holder to the consumer; false when there is none. */
    public boolean forEachEntry(java.util.function.Consumer<EntryHolder> consumer, EditableItem2 item) {
        if (records.isEmpty()) {
            return false;
        }
        // Iterates over a copy of the keys, so the consumer may register holders without a
        // ConcurrentModificationException.
        new ArrayList<>(records.keySet()).forEach(consumer);
        return true;
    }

    /** What the registry holds for the holder, or null if it is not registered. */
    public static EntryRecord resolve(EntryHolder holder, EditableItem2 item) {
        return INSTANCE.records.get(holder);
    }

    /** Whether an item's value is there: not null, and not empty text. */
    public static boolean hasValue(Object value) {
        // "" has no value, but " " and 0 do.
        return value != null && !(value instanceof CharSequence && ((CharSequence) value).length() == 0);
    }

    /** Adds a new entry. */
    public Entry create(String name, int type, long owner, Object value) {
        Entry entry = new Entry(name, type, owner, value);
        entries.add(entry);
        return entry;
    }

    /** The entries of the registry, in the order they were made. */
    public static List<Entry> getEntries() {
        // A copy, so adding to the returned list does not add entries.
        return new ArrayList<>(INSTANCE.entries);
    }

    /** The number of entries. */
    public int size() {
        return entries.size();
    }

    /** Whether the import dialog keeps its choices for the next import. */
    private boolean rememberEnabled;

    public boolean isRememberEnabled() {
        return rememberEnabled;
    }

    public void setRememberEnabled(boolean rememberEnabled) {
        this.rememberEnabled = rememberEnabled;
    }
}
