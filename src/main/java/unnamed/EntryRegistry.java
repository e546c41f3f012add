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

        Entry(String name, int type, long owner, Object value) {
            this.name = name;
            this.type = type;
            this.owner = owner;
            this.value = value;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /** Adds a new entry. */
    public Entry create(String name, int type, long owner, Object value) {
        Entry entry = new Entry(name, type, owner, value);
        entries.add(entry);
        return entry;
    }

    /** The number of entries. */
    public int size() {
        return entries.size();
    }
}
