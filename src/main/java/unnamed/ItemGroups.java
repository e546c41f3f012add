package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The items of a scanned file grouped by category, each group in the order found.
 */
public class ItemGroups {

    /**
     * EnumMap keeps the categories in their declaration order.
     */
    private final Map<Category, List<Item>> groups = new EnumMap<>(Category.class);

    public void add(Category category, Item item) {
        groups.computeIfAbsent(category, c -> new ArrayList<>()).add(item);
    }

    /** The items of a category (none if it has no items). */
    public List<Item> getItems(Category category) {
        // For a category with no items, a new empty list is returned without being stored, so
        // items added to it are lost.
        return groups.getOrDefault(category, new ArrayList<>());
    }
}
