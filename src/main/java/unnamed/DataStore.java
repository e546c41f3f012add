package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A store of the project: a named collection of data (a camera path, a task's data) that the
 * controller holds and the trees show.
 */
public class DataStore extends Base {

    public DataStore() {
        // Each store gets its own new Slot and has no parent.
        super(null, new Slot());
    }

    /** A store inside another (its container). */
    public DataStore(Base parent) {
        super(parent, new Slot());
    }

    /** Adds an element (a task) to this store. */
    public void register(Base element) {
        add(element);
    }

    /** Whether the store's rows are drawn indented (under a parent row). */
    private boolean indented;

    public boolean isIndented() {
        return indented;
    }

    public void setIndented(boolean indented) {
        this.indented = indented;
    }

    /** The entries of this store (time ranges and other data), in the order they were added. */
    private final List<Object> entries = new ArrayList<>();

    /** The date of this store: when its data starts. */
    private final Calendar date = Calendar.getInstance();

    public Calendar getDate() {
        return date;
    }

    /** Adds an entry to this store; an entry already held is not added twice. */
    public void add(Object entry) {
        // Null is ignored. Entries already held are found by equals, with a linear search.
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

    /** The entries of this store that are tasks. */
    public List<Object> getTasks() {
        List<Object> tasks = new ArrayList<>();
        for (Object entry : entries) {
            // Only ProjectTask entries count here. The keyframes in items are kept apart from the
            // entries.
            if (entry instanceof ProjectTask) {
                tasks.add(entry);
            }
        }
        return tasks;
    }

    /** Takes an entry out of this store. */
    public void remove(Object entry) {
        // Only the first equal entry is removed, and add never holds two.
        entries.remove(entry);
    }

    /** Empties this store. */
    public void reset() {
        entries.clear();
    }

    /** A camera path: its name, its id, a description, its start time and its start transform. */
    public DataStore(String name, String id, String description, long start, geometry.Matrix42 transform) {
        this();
        setName(name);
        this.pathId = id;
        this.description = description;
        // This sets the Calendar that getDate returns, and that is the same object every time.
        this.date.setTimeInMillis(start);
        // The start and the current transform are separate copies, so moving the path leaves its
        // start as it was.
        this.startTransform = new geometry.Matrix42(transform);
        this.transform = new geometry.Matrix42(transform);
    }

    private String pathId = "";
    private String description = "";
    /** The path's keyframes (tasks), in order */
    private final List<Base> items = new ArrayList<>();
    private geometry.Matrix42 startTransform;
    private geometry.Matrix42 transform;
    /**
     * A new path defaults to the camera track type.
     */
    private TrackType trackType = TrackType.Sequenceur_Camera;

    public List<Base> getItems() {
        return items;
    }

    public void setItems(List<? extends Base> keyframes) {
        items.clear();
        // The keyframes are copied into the store's own list. getItems returns that list itself,
        // not a copy.
        items.addAll(keyframes);
    }

    /** The transform the path starts from, or null. */
    public geometry.Matrix42 getStartTransform() {
        return startTransform;
    }

    public geometry.Matrix42 getTransform() {
        return transform;
    }

    /** Places the path; the first transform set is also its start. */
    public void setTransform(geometry.Matrix42 transform) {
        // The transform is copied, so later changes to the caller's matrix do not move the path.
        this.transform = new geometry.Matrix42(transform);
        // The path constructor already sets the start, so this sets it only for a store made
        // without one.
        if (startTransform == null) {
            startTransform = new geometry.Matrix42(transform);
        }
    }

    public TrackType getTrackType() {
        return trackType;
    }

    public void setTrackType(TrackType trackType) {
        this.trackType = trackType;
    }
}
