package unnamed;

import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;

/** Makes the runs of the item review window (SettingsHolder) and refreshes the view bound to them at a run's end. */
final class TaskFactory {

    /**
     * Volatile, so a view bound on one thread is seen by a run on another. Each run reads it once
     * into a local at its end.
     */
    private static volatile ModeProvider view;

    private TaskFactory() {
    }

    static void bindView(ModeProvider modeProvider) {
        view = modeProvider;
    }

    /**
     * The run over the items (their settings are applied before): each item's results are dropped and it is
     * calculated anew, noted in the report; null for no items.
     */
    static ProgressTask create(List<ItemInfo> items, List<CountedMap> itemSettings, String name, CountedMap settings,
            LogCollector report) {
        // No items gives no run at all, so callers must handle null.
        if (items == null || items.isEmpty()) {
            return null;
        }
        return new ProgressTask(name, task -> {
            // A cancel stops the run before the next item, and items already done stay
            // recalculated.
            for (int i = 0; i < items.size() && !task.isCancelled(); i++) {
                // Progress is the share done before this item, e.g. 0.5 at the third of four items
                // (2 / 4). It never reaches 1 inside the loop.
                task.report(i / (float) items.size());
                ItemInfo item = items.get(i);
                // The item is reset and stamped before it is marked for a new shape, so the report
                // below gives the new time.
                item.reset();
                item.setTimestamp(new Date(), false);
                item.setDirty(false);
                item.markChanged(ChangeType.RECALCULATE_SHAPE, false);
                if (report != null) {
                    report.addEntry(item.getName(), String.valueOf(item.getTimestamp()));
                }
            }
            ModeProvider bound = view;
            if (bound != null) {
                // The refresh runs on the event thread once all items are done, and also after a
                // cancel.
                SwingUtilities.invokeLater(bound::refreshView);
            }
        });
    }
}
