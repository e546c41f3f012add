/*
 * Declares the callbacks for changes of the open site, each taking a SiteEvent that carries the
 * changed object; an implementer must provide all twenty, since none has a default body.
 */
package unnamed;

import java.util.EventListener;

/** Listener of the changes of the open site: its entities, datasets, layers, streams, resources and more. */
public interface SiteListener extends EventListener {

    void entityAdded(SiteEvent event);

    void entityChanged(SiteEvent event);

    void entityRemoved(SiteEvent event);

    void datasetAdded(SiteEvent event);

    void datasetChanged(SiteEvent event);

    void datasetRemoved(SiteEvent event);

    /**
     * Layers, streams and resources get only a removal callback here, with no added or changed
     * counterpart.
     */
    void layerRemoved(SiteEvent event);

    void streamRemoved(SiteEvent event);

    void resourceRemoved(SiteEvent event);

    void coordinatesChanged(SiteEvent event);

    void deformationChanged(SiteEvent event);

    void deformationReferenceChanged(SiteEvent event);

    void objectAdded(SiteEvent event);

    void objectChanged(SiteEvent event);

    void sequenceChanged(SiteEvent event);

    void formatChanged(SiteEvent event);

    void referenceNodeChanged(SiteEvent event);

    void quadChanged(SiteEvent event);

    void inkChanged(SiteEvent event);

    void siteChanged(SiteEvent event);
}
