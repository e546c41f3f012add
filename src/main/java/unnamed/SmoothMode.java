package unnamed;

/** How the views' smoothing is chosen: automatically, or by the user's offset. */
public enum SmoothMode {
    SMOOTH,
    /**
     * In this mode the views use the offset kept in SmoothingState.
     */
    MANUAL
}
