package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * An item of an imported list: its name and its category, one a line ({@code name<TAB>category}, or just the
 * name for the first category).
 */
public class ScanItem {

    private final String name;
    private final Category category;

    public ScanItem(String name, Category category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * The items of a list file, in order; a line whose category is not known gives null. Blank lines are
     * skipped; a file that cannot be read gives no items.
     */
    public static List<ScanItem> readAll(Path file) {
        List<ScanItem> items = new ArrayList<>();
        List<String> lines;
        try {
            lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.stackTrace(e);
            return items;
        }
        for (String line : lines) {
            if (line.trim().isEmpty())
                continue;
            // Only the first two tab-separated fields count; later ones are ignored.
            String[] parts = line.split("\t");
            // A line without a tab gets the first declared category.
            Category category = Category.values()[0];
            if (parts.length > 1) {
                try {
                    // Matched by exact constant name after trimming; case counts.
                    category = Category.valueOf(parts[1].trim());
                } catch (IllegalArgumentException e) {
                    // The null keeps the line's place, so list indexes follow the file's non-blank
                    // lines.
                    items.add(null);
                    continue;
                }
            }
            items.add(new ScanItem(parts[0].trim(), category));
        }
        return items;
    }
}
