/*
 * Covers two ways a FileItem fills its groups. One is scanDirectory over a folder, reporting
 * progress through a callback. The other is ScanItem.readAll followed by importItem and
 * importCategory for a tab-separated list. Both paths place a repeated name in the duplicated
 * category.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The main window's scan of a folder and import of an item list, which fill the file's groups. */
class FileItemTest {

    @TempDir
    Path dir;

    @Test
    void scanPutsARepeatedFileNameAmongTheDuplicates() throws Exception {
        Files.createDirectories(dir.resolve("a"));
        Files.createDirectories(dir.resolve("b"));
        Files.writeString(dir.resolve("a/x.txt"), "1");
        Files.writeString(dir.resolve("b/x.txt"), "2");
        Files.writeString(dir.resolve("b/y.txt"), "3");
        FileItem file = new FileItem(null, null);
        List<Float> progress = new ArrayList<>();
        // Two files share the name x.txt; the one under b is the one put among the duplicates,
        // keyed by its path relative to the scanned folder.
        file.scanDirectory(dir.toFile(), null, false, progress::add);

        assertEquals(dir, file.getPath());
        assertEquals(1, file.getGroups().getItems(Category.EQUIPMENTCHECK_DUPLICATED).size());
        // Backslashes become slashes so the key compares the same on Windows.
        assertEquals("b/x.txt", file.getGroups().getItems(Category.EQUIPMENTCHECK_DUPLICATED).get(0).getKey().replace('\\', '/'));
        // The last progress value reported is 1.0, marking the end of the scan.
        assertEquals(1.0f, progress.get(progress.size() - 1));
    }

    @Test
    void importSkipsUnknownCategoriesAndRepeatedNames() throws Exception {
        Path list = dir.resolve("items.txt");
        // Each line is a name with an optional tab-separated category: the line with an unknown
        // category reads as null, and "one" appears twice.
        Files.writeString(list, "one\ntwo\tLINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT\nthree\tNOSUCH\none\n");
        List<ScanItem> items = ScanItem.readAll(list);
        assertEquals(4, items.size());
        assertNull(items.get(2));

        FileItem file = new FileItem(null, null);
        Map<Category, List<ScanItem>> grouped = new EnumMap<>(Category.class);
        assertTrue(file.importItem(items.get(0), null, grouped));
        assertTrue(file.importItem(items.get(1), null, grouped));
        // The second "one" is refused, so a repeated name is not imported twice.
        assertFalse(file.importItem(items.get(3), null, grouped));
        // Every category is imported, including those with no entry, for which grouped.get gives
        // null.
        for (Category category : Category.values())
            file.importCategory(category, null, grouped.get(category));

        // The one duplicated entry comes from the repeated name "one".
        assertEquals(1, file.getGroups().getItems(Category.EQUIPMENTCHECK_DUPLICATED).size());
        assertEquals("two", file.getGroups().getItems(Category.LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT).get(0).getKey());
    }
}
