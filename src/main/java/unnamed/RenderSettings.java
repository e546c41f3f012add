package unnamed;

/** How the program renders its 3D views: the render mode, from the system property "render.mode". */
public final class RenderSettings {

    private RenderSettings() {
    }

    /** The render mode; EYE_BASED unless the property names another. */
    public static RenderMode getMode() {
        String name = System.getProperty("render.mode");
        for (RenderMode mode : RenderMode.values()) {
            // Matched ignoring case, so "legacy" gives LEGACY. An unset property (null) matches no
            // constant.
            if (mode.name().equalsIgnoreCase(name)) {
                return mode;
            }
        }
        return RenderMode.EYE_BASED;
    }
}
