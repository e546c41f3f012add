package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A node of the project's data as the calendar view shows it: an item with a start and an end time that the
 * user may move and resize within its bounds, and a title for its tool tip. The tables show it as a row.
 */
public class LeafNode implements PopupSource, Described {

    private String title = "";
    /**
     * These calendars are handed out and changed in place; they are never replaced.
     */
    private final Calendar startTime = Calendar.getInstance();
    private final Calendar endTime = Calendar.getInstance();
    private final Calendar minStartTime = Calendar.getInstance();
    private final Calendar maxStartTime = Calendar.getInstance();
    private final Calendar maxEndTime = Calendar.getInstance();
    private boolean movable = true;
    private boolean visible = true;
    private boolean changed;

    public LeafNode() {
        // Half the long range leaves room for refreshBounds to subtract a length from the latest
        // end without overflow.
        minStartTime.setTimeInMillis(Long.MIN_VALUE / 2);
        maxEndTime.setTimeInMillis(Long.MAX_VALUE / 2);
        refreshBounds();
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Null is stored as empty, so writeTo never fails on it.
        this.title = title == null ? "" : title;
    }

    /** The start; moved in place by the view. */
    public Calendar getStartTime() {
        return startTime;
    }

    /** The end; moved in place by the view. */
    public Calendar getEndTime() {
        return endTime;
    }

    /** The length from start to end in milliseconds. */
    public long getDuration() {
        // Negative when the end has been moved before the start.
        return endTime.getTimeInMillis() - startTime.getTimeInMillis();
    }

    /** Sets the length by moving the end; a negative length is taken as none. */
    public void setDuration(long duration) {
        // Example: a start at 1000 and a length of -50 put the end at 1000.
        endTime.setTimeInMillis(startTime.getTimeInMillis() + Math.max(0L, duration));
        // The latest start depends on the length, so it is recomputed.
        refreshBounds();
    }

    public Calendar getMinStartTime() {
        return minStartTime;
    }

    /** The latest start at which the item, with its length, still ends by its latest end. */
    public Calendar getMaxStartTime() {
        return maxStartTime;
    }

    public Calendar getMaxEndTime() {
        return maxEndTime;
    }

    /** Sets the bounds that the item is moved within. */
    public void setBounds(long minStart, long maxEnd) {
        minStartTime.setTimeInMillis(minStart);
        maxEndTime.setTimeInMillis(maxEnd);
        refreshBounds();
    }

    /** Computes the latest start anew from the latest end and the item's length. */
    public void refreshBounds() {
        // Example: a latest end of 10000 and a length of 3000 allow a start as late as 7000. Call
        // this again after moving the start or end in place.
        maxStartTime.setTimeInMillis(maxEndTime.getTimeInMillis() - getDuration());
    }

    /** Whether the node is fixed in time (not movable): its file can be opened. */
    public boolean isFixed() {
        return !isMovable();
    }

    public boolean isMovable() {
        return movable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /** The items under this node (none for a single item). */
    public ArrayList<ExtendedSymbol> getChildren() {
        // A fresh empty list on each call; adding to it changes nothing.
        return new ArrayList<>();
    }

    /** Writes the entry: its title, start and end. */
    public void writeTo(java.io.DataOutputStream out) throws java.io.IOException {
        // writeUTF limits the title to 65535 encoded bytes and throws beyond that.
        out.writeUTF(title);
        out.writeLong(startTime.getTimeInMillis());
        out.writeLong(endTime.getTimeInMillis());
    }

    /** Reads an entry that {@link #writeTo} wrote: an item that the calendar can show. */
    public static LeafNode readFrom(java.io.DataInputStream in) throws java.io.IOException {
        // The entry is read back as an ExtendedSymbol; bounds and flags are not stored and keep
        // their defaults.
        LeafNode node = new ExtendedSymbol();
        node.setTitle(in.readUTF());
        // Fields are read in the order writeTo wrote them.
        node.startTime.setTimeInMillis(in.readLong());
        node.endTime.setTimeInMillis(in.readLong());
        return node;
    }

    /** The row's text: the title. */
    @Override
    public String toString() {
        return title;
    }

    /** Puts the entry in a store. */
    public void attachTo(DataStore store) {
        store.add(this);
    }

    /** Takes the entry out of a store. */
    public void detachFrom(DataStore store) {
        store.remove(this);
    }
}
