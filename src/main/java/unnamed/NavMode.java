package unnamed;

/** The groups of buttons that a viewer's navigation panel ({@link NavigationWidget}) can hold. */
public enum NavMode {
    /**
     * The constants are matched by name and order as they stand.
     */
    SEPARATOR,
    LOCALIZE_ON_2D,
    RESET_VIEW,
    SWITCH_STATIONS,
    HUMAN_HEIGHT,
    FLY_WALK,
    SCREENSHOT,
    PROJECTION_CAMERA,
    ZOOM,
    MOVE_LEGACY,
    MOVE_AROUND,
    DISPLAY_POINT_CLOUD,
    DISPLAY_AUTOLOAD,
    DISPLAY_STATIONS,
    FOREIGN_STATIONS
}
