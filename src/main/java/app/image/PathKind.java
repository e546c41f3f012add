package app.image;

/** Where a source path points: into the program's own package (class path) or to a file anywhere. */
public enum PathKind {
    APP_PACKAGE,
    GENERIC
}
