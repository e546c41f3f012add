package d;

/** How a constraint made from an item acts on a search: the item's inside is kept to or left out. */
public enum ConstraintMode {
    INCLUDE,
    EXCLUDE;

    /** The same mode as an edge mode. */
    public EdgeMode toEdgeMode() {
        // Anything but EXCLUDE becomes INCLUDE, so ISOLATE never comes from a constraint mode.
        return this == EXCLUDE ? EdgeMode.EXCLUDE : EdgeMode.INCLUDE;
    }
}
