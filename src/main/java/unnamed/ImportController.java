package unnamed;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/** The controller of an import that the display runs. */
public class ImportController {

    /** Where the import reads from and how it was loaded. */
    public static final class State {
        public Path path;
        public boolean loaded;
        public boolean fresh;
    }

    /**
     * Static, so every controller shares one path and one load state.
     */
    public static final State state = new State();

    /** The arguments of the running import step, null while none runs. */
    private static volatile String[] arguments;

    /** All rows read from the import path, one cell per {@link ImportColumn}. */
    private final List<Object[]> rows = new ArrayList<>();
    /**
     * Copy-on-write, so a listener can remove itself while updateStatus iterates.
     */
    private final List<ImportListener> listeners = new CopyOnWriteArrayList<>();
    private final DefaultTableModel model = new DefaultTableModel(0,
            ImportColumn.values().length) {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the selection column can be edited.
            return column == ImportColumn.selectionColumn.getIndex();
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Boolean makes the table draw the selection column as check boxes.
            return column == ImportColumn.selectionColumn.getIndex() ? Boolean.class : Object.class;
        }

        /** Keeps an edit in the read row too, as the table holds copies of the rows. */
        @Override
        public void setValueAt(Object value, int row, int column) {
            super.setValueAt(value, row, column);
            int fileNameIndex = ImportColumn.fileNameColumn.getIndex();
            for (Object[] read : rows) {
                // Rows are matched by file name, and every read row with that name gets the value.
                if (String.valueOf(getValueAt(row, fileNameIndex)).equals(String.valueOf(read[fileNameIndex]))) {
                    read[column] = value;
                }
            }
        }
    };
    /**
     * The table shows the model, which holds only the rows that pass the filter.
     */
    public final JTable table = new JTable(model);
    private String prefix = "";
    private String filter = "";
    private boolean contains = true;
    private boolean autoApply;

    public static String[] currentItems() {
        return arguments;
    }

    public static String[] getArguments() {
        return arguments;
    }

    public void addListener(ImportListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ImportListener listener) {
        listeners.remove(listener);
    }

    /** Adds a row read from the import path. */
    public void addRow(Object[] row) {
        rows.add(row);
    }

    /** Hides a column of the table from view; the model keeps it. */
    public void hideColumn(int index) {
        // The index counts view columns. Width zero hides the column while the model keeps its
        // data, so the row arrays still line up.
        TableColumn column = table.getColumnModel().getColumn(index);
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
        column.setResizable(false);
    }

    /** Sets the name prefix and the filter that rows must match by name (contained or exact). */
    public void applyFilter(String prefix, String filter, boolean contains) {
        // Null is stored as empty, so matches never sees null.
        this.prefix = prefix == null ? "" : prefix;
        this.filter = filter == null ? "" : filter;
        this.contains = contains;
    }

    private boolean matches(Object[] row) {
        String name = String.valueOf(row[ImportColumn.nameColumn.getIndex()]);
        // The prefix is always case-sensitive. The filter is case-insensitive when contained and
        // case-sensitive when exact: filter "abc" passes "xABCy" when contained but fails it when
        // exact.
        if (!name.startsWith(prefix)) {
            return false;
        }
        if (filter.isEmpty()) {
            return true;
        }
        return contains ? name.toLowerCase(Locale.ROOT).contains(filter.toLowerCase(Locale.ROOT))
                : name.equals(filter);
    }

    /** Reads the files of the import path: new files are NEW, changed ones OUTDATED, vanished ones DELETED. */
    private void scan() {
        // Without a loaded directory nothing is read, and the rows stay as they were.
        if (!state.loaded || state.path == null || !Files.isDirectory(state.path)) {
            return;
        }
        // A fresh load drops earlier rows once; clearing the flag lets later scans merge into the
        // rows.
        if (state.fresh) {
            rows.clear();
            state.fresh = false;
        }
        // Looked up by file name; if two rows share a name, the later one is kept.
        Map<String, Object[]> known = new HashMap<>();
        for (Object[] row : rows) {
            known.put(String.valueOf(row[ImportColumn.fileNameColumn.getIndex()]), row);
        }
        Set<String> present = new HashSet<>();
        // Only regular files count; subfolders are skipped.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(state.path, Files::isRegularFile)) {
            for (Path file : files) {
                String fileName = file.getFileName().toString();
                Date date = new Date(Files.getLastModifiedTime(file).toMillis());
                present.add(fileName);
                Object[] row = known.get(fileName);
                if (row == null) {
                    row = new Object[ImportColumn.values().length];
                    row[ImportColumn.selectionColumn.getIndex()] = Boolean.FALSE;
                    row[ImportColumn.stateColumn.getIndex()] = RowStatus.NEW;
                    row[ImportColumn.fileNameColumn.getIndex()] = fileName;
                    int dot = fileName.lastIndexOf('.');
                    // Only the last extension is dropped: "scan.01.jpg" gives "scan.01". dot > 0
                    // keeps ".env" whole.
                    row[ImportColumn.nameColumn.getIndex()] = dot > 0 ? fileName.substring(0, dot) : fileName;
                    row[ImportColumn.originColumn.getIndex()] = state.path.toString();
                    row[ImportColumn.dateColumn.getIndex()] = date;
                    rows.add(row);
                } else if (date.after((Date) row[ImportColumn.dateColumn.getIndex()])) {
                    row[ImportColumn.stateColumn.getIndex()] = RowStatus.OUTDATED;
                    row[ImportColumn.dateColumn.getIndex()] = date;
                }
            }
        } catch (IOException e) {
            Log.logger.warn(Log.describe(e));
        }
        // Rows whose file is gone are kept and marked DELETED.
        for (Object[] row : rows) {
            if (!present.contains(String.valueOf(row[ImportColumn.fileNameColumn.getIndex()]))) {
                row[ImportColumn.stateColumn.getIndex()] = RowStatus.DELETED;
            }
        }
    }

    /** Reads the import path again and fills the table with the rows that pass the filter. */
    public void reload() {
        scan();
        // The model is emptied and refilled every time, and the filtered flag is set on every read
        // row, including hidden ones.
        model.setRowCount(0);
        for (Object[] row : rows) {
            boolean shown = matches(row);
            row[ImportColumn.filteredColumn.getIndex()] = !shown;
            if (shown) {
                // addRow copies the array into the model, so later changes to the row show only
                // after the next reload.
                model.addRow(row);
            }
        }
    }

    /** Counts the shown rows per {@link RowStatus}; all zero while nothing is loaded. */
    public int[] getCounts(boolean loaded) {
        // One count per RowStatus, at each status's getIndex.
        int[] counts = new int[RowStatus.values().length];
        if (!loaded) {
            return counts;
        }
        for (Object[] row : rows) {
            Object status = row[ImportColumn.stateColumn.getIndex()];
            // Filtered rows and rows without a status are not counted.
            if (status instanceof RowStatus && !Boolean.TRUE.equals(row[ImportColumn.filteredColumn.getIndex()])) {
                counts[((RowStatus) status).getIndex()]++;
            }
        }
        return counts;
    }

    public void setAutoApply(boolean autoApply) {
        this.autoApply = autoApply;
    }

    public boolean isAutoApply() {
        return autoApply;
    }

    /** Tells the listeners that the rows changed. */
    public void updateStatus() {
        ImportEvent event = new ImportEvent(this);
        for (ImportListener listener : listeners) {
            listener.onImportEvent(event);
        }
    }

    /** Marks the selected rows that are not ignored as imported. */
    public CompletableFuture<Boolean> startImport() {
        boolean any = false;
        for (Object[] row : rows) {
            if (Boolean.TRUE.equals(row[ImportColumn.selectionColumn.getIndex()])
                    && !Boolean.TRUE.equals(row[ImportColumn.ignoredColumn.getIndex()])) {
                // Runs at once on the calling thread; the future is already complete and holds
                // true if any row was marked.
                row[ImportColumn.stateColumn.getIndex()] = RowStatus.CURRENT;
                any = true;
            }
        }
        // False when no row was both selected and not ignored.
        return CompletableFuture.completedFuture(any);
    }

    /** Ends the import: stops editing in the table. */
    public void commit() {
        if (table.isEditing()) {
            // Stopping the editor sends a pending check box edit to the model, and through
            // setValueAt to the read rows.
            table.getCellEditor().stopCellEditing();
        }
    }
}
