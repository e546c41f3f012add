package unnamed;

import geometry.Point32;

/** A request to show a dataset in a site panel, with the camera position and the entity shown before. */
public class ShowNodeRequest {

    public final SceneHtmlPanel panel;
    public final Dataset dataset;
    public final String siteKey;
    public final boolean force;
    public final Point32 cameraPosition;
    public final Entity previousEntity;

    /**
     * Every field is final and set exactly as given; none is checked for null. previousEntity and
     * cameraPosition describe the state before the dataset is shown.
     */
    public ShowNodeRequest(SceneHtmlPanel panel, Dataset dataset, String siteKey, boolean force,
            Point32 cameraPosition, Entity previousEntity) {
        this.panel = panel;
        this.dataset = dataset;
        this.siteKey = siteKey;
        this.force = force;
        this.cameraPosition = cameraPosition;
        this.previousEntity = previousEntity;
    }
}
