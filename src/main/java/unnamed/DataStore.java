package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A store of the project: a named collection of data (a camera path, a task's data) that the
 * controller holds and the trees show.
 */
public class DataStore {

    /** The entries of this store (time ranges and other data), in the order they were added. */
    private final List<Object> entries = new ArrayList<>();

    /** The date of this store: when its data starts. */
    private final Calendar date = Calendar.getInstance();

    public Calendar getDate() {
        return date;
    }

    /** Adds an entry to this store; an entry already held is not added twice. */
    public void add(Object entry) {
        if (entry != null && !entries.contains(entry)) {
            entries.add(entry);
        }
    }

    /** The number of entries. */
    public int getCount() {
        return entries.size();
    }

    /** The first entry, or null when the store is empty. */
    public Object getEntry() {
        return entries.isEmpty() ? null : entries.get(0);
    }
}
