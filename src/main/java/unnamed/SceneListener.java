package unnamed;

/** Told when a scene is loaded, updated or removed. */
public interface SceneListener extends java.util.EventListener {

    /**
     * The event's getScene() gives the scene concerned.
     */
    void sceneLoaded(SceneEvent event);

    void sceneUpdated(SceneEvent event);

    void sceneRemoved(SceneEvent event);
}
