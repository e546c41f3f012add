package unnamed;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A provider of context-menu items. Callers ask {@link #buildMenu(MenuContext)}; a provider implements
 * whichever of the three forms it needs, and the others hand on to it.
 */
public interface ListUtil {

    /**
     * Each default hands on to the next form. A provider that overrides none of them gives an
     * empty menu.
     */
    default Collection<MenuItem> buildMenu(MenuContext context) {
        return buildItems(context);
    }

    default List<MenuItem> buildItems(MenuContext context) {
        return buildMenuItems(context);
    }

    default List<MenuItem> buildMenuItems(MenuContext context) {
        return Collections.emptyList();
    }

    /** Whether a collection is null or empty. */
    static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The menu items of a list, in order (entries that are not menu items are left out). */
    static MenuItem[] convert(List<?> list) {
        // Entries that are not menu items are dropped, so the array can be shorter than the list.
        // A null list throws.
        return list.stream().filter(MenuItem.class::isInstance).map(MenuItem.class::cast).toArray(MenuItem[]::new);
    }

    static MenuEntry[] toArray(List<MenuEntry> list) {
        // The zero-length array lets toArray size the result itself.
        return list.toArray(new MenuEntry[0]);
    }
}
