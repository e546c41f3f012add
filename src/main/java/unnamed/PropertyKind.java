package unnamed;

/** The shown-or-not properties of a document: where its items are drawn. */
public enum PropertyKind implements PropertyKey {
    /** Drawn in the 3D views */
    DRAWN_IN_3D,
    /** Drawn in the map (2D) views */
    DRAWN_IN_MAP,
    /**
     * A key's stored name is its constant name, so renaming a constant changes what is stored.
     */
    CENTER_PIVOT,
    CENTER_TRANSLATE,
    COLOR,
    DRAWN,
    EULER_ANGLES_PIVOT,
    HYPERLINK,
    POS_MAX,
    POS_MIN
}
