package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** The actions that other parts of the program add to the context menus of scene items. */
public final class ActionHelper {

    private static final List<Function<ItemInfo, List<MenuItem>>> PROVIDERS = new ArrayList<>();

    private ActionHelper() {
    }

    /** Registers a part that gives menu entries for an item. */
    public static synchronized void register(Function<ItemInfo, List<MenuItem>> provider) {
        PROVIDERS.add(provider);
    }

    /** Adds the registered entries for {@code item} to {@code list}, after a separator when {@code separated}. */
    public static synchronized void addActions(ItemInfo item, boolean separated, List<MenuItem> list) {
        List<MenuItem> added = new ArrayList<>();
        for (Function<ItemInfo, List<MenuItem>> provider : PROVIDERS) {
            List<MenuItem> entries = provider.apply(item);
            if (entries != null) {
                added.addAll(entries);
            }
        }
        if (separated && !added.isEmpty()) {
            list.add(new SeparatorItem());
        }
        list.addAll(added);
    }
}
