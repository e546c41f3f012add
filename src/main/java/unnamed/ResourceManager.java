package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The resource files of an entity, found by their index or by their id. */
public class ResourceManager {

    private final List<Path> byIndex = new ArrayList<>();
    private final Map<Long, Path> byId = new HashMap<>();

    /** Adds a resource under its id; its index is the order of adding. */
    public void add(long id, Path path) {
        // Adding an id again replaces its path in byId, while byIndex keeps both entries.
        byIndex.add(path);
        byId.put(id, path);
    }

    /** The resource at an index, or null. */
    public Path resolveByIndex(int index) {
        // Indexes outside 0 to size-1 give null rather than throwing.
        return index >= 0 && index < byIndex.size() ? byIndex.get(index) : null;
    }

    /** The resource with an id, or null. */
    public Path resolveById(long id) {
        return byId.get(id);
    }
}
