package unnamed;

/** The item a picker opens on: it preselects the item's node. */
public interface CurrentItem {

    /** The name of the item's node in the project tree. */
    String getItemId();
}
