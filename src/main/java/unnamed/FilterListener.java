package unnamed;

import java.util.EventListener;

/** Takes the filters that a filter bar applies and clears. */
public interface FilterListener extends EventListener {

    /**
     * Called with the applied filter's data.
     */
    void filtersApplied(FilterEvent event);

    /**
     * Called when the bar's filter is cleared.
     */
    void filtersCleared(FilterEvent event);
}
