package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The file that the main window works on: its path and the items found in it, by category.
 */
public class FileItem {

    private final AppContext3 host;
    private final ConnectionSettings settings;
    private Path path = Paths.get("");
    private final ItemGroups groups = new ItemGroups();

    public FileItem(AppContext3 host, ConnectionSettings settings) {
        this.host = host;
        this.settings = settings;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** The file's name (empty while no file is open). */
    public String getName() {
        Path name = path.getFileName();
        // Some paths have no file name, such as a root folder. They give an empty name.
        return name == null ? "" : name.toString();
    }

    public ItemGroups getGroups() {
        return groups;
    }

    /** The job run on the scanned file: it takes the source, the destination and the options. */
    public interface Target {
        Object apply(Path source, Path destination, CountedMap options);
    }

    private Target target;
    private Path destination;
    private final CountedMap options = new CountedMap();

    /** The job run after a scan, or null when there is none. */
    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    /** The scanned folder or file. */
    public Path getSource() {
        return path;
    }

    public Path getDestination() {
        return destination;
    }

    public void setDestination(Path destination) {
        this.destination = destination;
    }

    public CountedMap getOptions() {
        return options;
    }

    /**
     * Groups an imported item under its category; false for no item or one whose name is grouped already
     * (it is not inserted).
     */
    public boolean importItem(ScanItem item, ConnectionSettings settings, java.util.Map<Category, java.util.List<ScanItem>> grouped) {
        if (item == null)
            return false;
        // A category's group is created with its first item.
        java.util.List<ScanItem> group = grouped.computeIfAbsent(item.getCategory(), c -> new java.util.ArrayList<>());
        // Names are compared exactly, including case. A repeated name is reported and left out.
        for (ScanItem other : group)
            if (other.getName().equals(item.getName()))
                return false;
        group.add(item);
        return true;
    }

    /** Adds a category's imported items (none for null) to this file's groups, in order. */
    public void importCategory(Category category, DocumentWrapper document, java.util.List<ScanItem> group) {
        if (group == null)
            return;
        // New indices continue after the category's existing items. With 3 items there, the first
        // new item gets 3.
        int index = groups.getItems(category).size();
        for (ScanItem item : group)
            groups.add(category, new Item(item.getName(), index++, false));
    }

    /**
     * Scans a folder: it becomes this file's path and each file below it an item; a file whose name was found
     * before goes to the duplicates. With byCategory set, the other files go to the second category by their
     * folder. The progress (0 to 1) is reported after each file.
     */
    public void scanDirectory(java.io.File folder, DocumentWrapper document, boolean byCategory,
            java.util.function.Consumer<Float> progress) {
        // The folder becomes the path before the walk, so it stays the path even when the walk
        // fails.
        path = folder.toPath();
        java.util.List<Path> files;
        try (java.util.stream.Stream<Path> walk = java.nio.file.Files.walk(path)) {
            // Only regular files are kept, sorted by path, so each file's index is the same on
            // every scan of an unchanged folder.
            files = walk.filter(java.nio.file.Files::isRegularFile).sorted().collect(java.util.stream.Collectors.toList());
        } catch (java.io.IOException e) {
            Log.stackTrace(e);
            // When the walk fails, it is logged, no item is added and no progress is reported.
            return;
        }
        java.util.Set<String> names = new java.util.HashSet<>();
        Category[] categories = Category.values();
        for (int i = 0; i < files.size(); i++) {
            Path file = files.get(i);
            String name = file.getFileName().toString();
            boolean hidden;
            try {
                hidden = java.nio.file.Files.isHidden(file);
            } catch (java.io.IOException e) {
                // A file whose hidden state cannot be read counts as not hidden.
                hidden = false;
            }
            // The key is the file's path relative to the scanned folder, for example "docs/a.txt".
            String key = path.relativize(file).toString();
            // Duplicates are found by file name alone. A second "a.txt" in another folder goes to
            // the first category. The first occurrence goes to the second category only with
            // byCategory set.
            if (!names.add(name))
                groups.add(categories[0], new Item(key, i, hidden));
            else if (byCategory && categories.length > 1)
                groups.add(categories[1], new Item(key, i, hidden));
            if (progress != null)
                progress.accept((i + 1) / (float) files.size());
        }
    }
}
