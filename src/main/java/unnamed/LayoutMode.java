package unnamed;

/** How a view lays out what it shows. */
public enum LayoutMode {
    /** The view fits what it shows by itself. */
    AUTOMATIC,
    /** The view keeps the layout it is given. */
    MANUAL
}
