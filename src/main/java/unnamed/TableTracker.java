package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;

/** Keeps the program's open tables, so that their rows can be refreshed together. */
public final class TableTracker {

    private static final TableTracker instance = new TableTracker();

    /**
     * Copy-on-write lets refreshAll remove entries while it iterates, since each loop walks a
     * snapshot.
     */
    private final List<JTable> tables = new CopyOnWriteArrayList<>();

    private TableTracker() {
    }

    public static TableTracker getInstance() {
        return instance;
    }

    /** Tracks a table until its window is gone. */
    public void track(JTable table) {
        // Each table is kept once, and null is ignored.
        if (table != null && !tables.contains(table))
            tables.add(table);
    }

    /** Repaints every tracked table that is still shown; drops the others. */
    public void refreshAll() {
        for (JTable table : tables) {
            // A table that is no longer displayable, e.g. because its window was disposed, is
            // dropped instead of repainted.
            if (table.isDisplayable())
                table.repaint();
            else
                tables.remove(table);
        }
    }
}
