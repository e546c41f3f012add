/*
 * Exports two items under the columns width and note and checks the CSV lines. They are a header,
 * then values taken from either properties or attributes, with an empty field where an item has no
 * value and quotes round a value containing the separator.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ItemTableExportTest {

    @Test
    void writesEachItemsValuesUnderTheColumnsQuotingSeparators(@TempDir Path dir) throws Exception {
        ItemInfo first = new ItemInfo();
        first.setProperty("width", 2.5);
        first.getAttributes().put("note", "a,b");
        ItemInfo second = new ItemInfo();
        second.setProperty("note", "plain");
        Path target = dir.resolve("items.csv");

        assertTrue(Exporter.exportTable(List.of(first, second), new String[] {"width", "note"}, target.toString(), ","));
        // The second item has no width, so its line begins with the separator.
        assertEquals(List.of("width,note", "2.5,\"a,b\"", ",plain"), Files.readAllLines(target));
    }
}
