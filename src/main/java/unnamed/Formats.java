package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The datasets that an entity holds, in its formats; the first is its primary dataset. */
public class Formats {

    private final List<Dataset> datasets = new ArrayList<>();

    /** The primary dataset, or null when there is none. */
    public Dataset getPrimaryDataset() {
        return datasets.isEmpty() ? null : datasets.get(0);
    }

    public List<Dataset> getDatasets() {
        return datasets;
    }
}
