package unnamed;

import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * Puts the lists that dialogs show in order.
 */
public final class ListSorter {

    private ListSorter() {
    }

    /** Sorts extension filters by their descriptions, ignoring case; a null list is left alone. */
    public static void sort(List<ExtensionFilter> filters) {
        if (filters != null) {
            // The sort is stable, so filters with the same description keep their order. A null
            // description throws.
            filters.sort((a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.getDescription(), b.getDescription()));
        }
    }
}
