package d;

/** How a constraint's region acts on a search: its points are kept or left out. */
public enum EdgeMode {
    INCLUDE,
    EXCLUDE
}
