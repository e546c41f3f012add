package unnamed;

/** Where a coordinate-system item of an import comes from. */
public enum SourceKind {
    /** The system the user gives by hand: an offset and a reference point (the coordinate dialog). */
    USER_DEFINED
}
