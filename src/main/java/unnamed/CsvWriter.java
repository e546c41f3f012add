package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

/** Writes a group of items of one type as a table: a header of the column names, then a row an item. */
public final class CsvWriter {

    private CsvWriter() {
    }

    /**
     * Writes the items to the type's table file in the folder; the listener hears of a failure.
     *
     * @return whether the file was written
     */
    public static boolean writeGroup(Path folder, String type, List<ClassKind> items, DefaultListener listener) {
        if (items.isEmpty()) {
            // An empty group writes no file, not even a header, and counts as success.
            return true;
        }
        try (BufferedWriter writer = ReportExporter.newWriter(folder.resolve(ReportExporter.columnPoint.fileNameFor(type, true)))) {
            // The header comes from the first item's columns only, while each item writes its own
            // row.
            writer.write(String.join(ReportExporter.tabText, items.get(0).getColumnNames()));
            writer.write(ReportExporter.newline);
            for (ClassKind item : items) {
                item.writeRow(writer);
            }
            return true;
        } catch (IOException e) {
            // The error is always logged, and it is passed to the listener only when one is given.
            Log.logger.error(Log.describe(e));
            if (listener != null) {
                listener.error(Log.describe(e));
            }
            return false;
        }
    }
}
