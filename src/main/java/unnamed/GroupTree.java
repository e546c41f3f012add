package unnamed;

/** The tree of the groups: its rows of group handles are read again and redrawn. */
public class GroupTree {

    private final java.util.List<java.util.function.Consumer<GroupHandle>> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Reads the handle's group again. */
    public void reload(GroupHandle handle) {
        if (handle != null) {
            handle.getItem(true);
        }
    }

    /** Tells the views to redraw the rows of the handle. */
    public void refresh(GroupHandle handle) {
        for (java.util.function.Consumer<GroupHandle> listener : listeners) {
            listener.accept(handle);
        }
    }

    public void addRefreshListener(java.util.function.Consumer<GroupHandle> listener) {
        listeners.add(listener);
    }
}
