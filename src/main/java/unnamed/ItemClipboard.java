package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Where the program's items are made and kept: each item created here is kept, with its kind and flags. */
public class ItemClipboard {

    private final List<ImportItem> items = new ArrayList<>();

    /** Makes an item of a kind (id and name) under a parent (0 for none), with the kind's flags. */
    public ImportItem createItem(String id, String name, long parentId, CountedMap flags) {
        // The item takes the connection current at creation time; later connection changes do not
        // reach it.
        ImportItem item = new ImportItem(AppContext.getCurrentConnection());
        item.describe(id, name, parentId, flags);
        // Every created item is kept; nothing in this class removes one.
        items.add(item);
        return item;
    }

    public List<ImportItem> getItems() {
        // A read-only view: callers see later additions but cannot change the list.
        return Collections.unmodifiableList(items);
    }
}
