package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of the program's scenes: they are told when a scene is loaded, updated or removed. */
public class SceneListenerRegistry {

    /**
     * Copy-on-write, so a listener may add or remove listeners while it is told; the current call
     * goes on over the old list.
     */
    private final List<SceneListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(SceneListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SceneListener listener) {
        listeners.remove(listener);
    }

    /** Removes the listeners that the filter takes. */
    public void removeIf(java.util.function.Predicate<SceneListener> filter) {
        listeners.removeIf(filter);
    }

    public void fireLoaded(SceneModel scene) {
        // One event is shared by all listeners; its source is this registry.
        SceneEvent event = new SceneEvent(this, scene);
        listeners.forEach(listener -> listener.sceneLoaded(event));
    }

    public void fireUpdated(SceneModel scene) {
        SceneEvent event = new SceneEvent(this, scene);
        listeners.forEach(listener -> listener.sceneUpdated(event));
    }

    public void fireRemoved(SceneModel scene) {
        SceneEvent event = new SceneEvent(this, scene);
        listeners.forEach(listener -> listener.sceneRemoved(event));
    }
}
