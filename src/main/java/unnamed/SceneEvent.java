package unnamed;

/** A scene that was loaded, updated or removed. */
public class SceneEvent extends java.util.EventObject {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so a serialized event comes back without its scene.
     */
    private final transient Object scene;

    public SceneEvent(Object source, Object scene) {
        super(source);
        this.scene = scene;
    }

    public Object getScene() {
        return scene;
    }
}
