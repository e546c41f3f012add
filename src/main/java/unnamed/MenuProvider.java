package unnamed;

/**
 * A provider of the context menu of an item in a view, told of the item events of the view's action bar
 * ({@link AB}). The callbacks do nothing unless a provider acts on them.
 */
public interface MenuProvider {

    default void onSelectionChanged(AB source) {
    }

    default void onItemAdded(AB source) {
    }

    default void onItemRemoved(AB source) {
    }

    default void onOpened(AB source) {
    }

    default void onClosed(AB source) {
    }

    default void onFocusGained(AB source) {
    }

    default void onFocusLost(AB source) {
    }

    /** The items of the menu asked for by the query (the query's own items by default). */
    default java.util.List<MenuItem> getItems(MenuContext query) {
        // By default the query's own list is handed back unchanged, so a provider that does not
        // override this adds and removes nothing.
        return query.getItems();
    }
}
