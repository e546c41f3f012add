package unnamed;

/**
 * An item found in a scanned file: the key it is listed under, its index in the file, and whether it is
 * hidden from the file's listing.
 */
public class Item {

    private final String key;
    private final int index;
    private final boolean hidden;

    /**
     * All three values are fixed at construction; the index is the item's position in the scanned
     * file.
     */
    public Item(String key, int index, boolean hidden) {
        this.key = key;
        this.index = index;
        this.hidden = hidden;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public boolean isHidden() {
        return hidden;
    }
}
