package unnamed;

/** Questions on the 3D scene's views. */
public final class SceneUtils {

    private SceneUtils() {
    }

    /** Whether there is no view to show the scene in. */
    public static boolean isUnavailable(Object view) {
        // Only a null view counts as unavailable.
        return view == null;
    }
}
