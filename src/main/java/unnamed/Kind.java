package unnamed;

/** The kind of a file format: the group of formats that the program offers together. */
public enum Kind {
    NONE
}
