package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The datasets that an entity holds, in its formats; the first is its primary dataset. */
public class Formats {

    private final List<Dataset> datasets = new ArrayList<>();

    /** The primary dataset, or null when there is none. */
    public Dataset getPrimaryDataset() {
        // Null when the entity has no dataset.
        return datasets.isEmpty() ? null : datasets.get(0);
    }

    /** The page format in use, or null. */
    private Page active;

    public Page getActive() {
        return active;
    }

    public void setActive(Page active) {
        this.active = active;
    }

    /**
     * The list itself, so changes to it change the primary dataset.
     */
    public List<Dataset> getDatasets() {
        return datasets;
    }
}
