package unnamed;

/** How a scene node shows: hidden, shown with its texture, or shown with its debug colours. */
public enum VisibilityState {
    HIDDEN,
    SHOWN,
    DEBUG
}
