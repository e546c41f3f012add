package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The actions that other parts of the program add to the context menus of scene items. */
public final class ActionHelper {

    /**
     * Shared by the whole program. register and addActions are synchronized, so they never run at
     * the same time.
     */
    private static final List<Function<ItemInfo, List<MenuItem>>> PROVIDERS = new ArrayList<>();

    private ActionHelper() {
    }

    /** Adds an entry that locates objects in the top view (the map) by running {@code action}; none without a map viewer. */
    public static boolean a(boolean selected, List<MenuItem> list, Runnable action) {
        // Returns false and adds nothing without a map viewer, so callers can tell whether an
        // entry was added.
        if (!EventBus.getInstance().hasMapViewer()) {
            return false;
        }
        list.add(new MenuEntry(new LocalizedMessage("action.locate.map"), selected, "map", action));
        return true;
    }

    /** Adds an entry that shows the object in the top view and centres the view on it. */
    public static boolean a(Command item, boolean selected, List<MenuItem> list) {
        // The entry's action runs when it is chosen, not while the menu is built.
        return a(selected, list, () -> {
            item.e(true, true);
            EventBus.getInstance().getMapSource().centerOn(Entity.toWorld(item.B().getCenter(), item.getContext()), item.getContext(), -1);
        });
    }

    /** Registers a part that gives menu entries for an item. */
    public static synchronized void register(Function<ItemInfo, List<MenuItem>> provider) {
        PROVIDERS.add(provider);
    }

    /** Adds the registered entries for {@code item} to {@code list}, after a separator when {@code separated}. */
    public static synchronized void addActions(ItemInfo item, boolean separated, List<MenuItem> list) {
        // Entries are gathered first, so the separator can be placed before them.
        List<MenuItem> added = new ArrayList<>();
        for (Function<ItemInfo, List<MenuItem>> provider : PROVIDERS) {
            List<MenuItem> entries = provider.apply(item);
            // A provider may return null to add nothing.
            if (entries != null) {
                added.addAll(entries);
            }
        }
        // Without entries, no separator is added, so no lone separator ends the menu.
        if (separated && !added.isEmpty()) {
            list.add(new SeparatorItem());
        }
        list.addAll(added);
    }
}
