package unnamed;

/**
 * An item of the project's data (a symbol of a group) as the calendar view and the trees show it.
 */
public class ExtendedSymbol extends LeafNode {
    /** The camera paths that target this symbol (it is attached to them). */
    private final java.util.List<DataStore> cameraPaths = new java.util.ArrayList<>();

    public java.util.List<DataStore> getCameraPaths() {
        return cameraPaths;
    }

    @Override
    public void attachTo(DataStore store) {
        super.attachTo(store);
        // Each store is listed once, however often the symbol is attached to it.
        if (!cameraPaths.contains(store)) cameraPaths.add(store);
    }

    @Override
    public void detachFrom(DataStore store) {
        super.detachFrom(store);
        // One detach removes the store's single entry.
        cameraPaths.remove(store);
    }
}
