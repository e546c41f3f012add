package app.image;

/** How a resource's content is read. */
public enum Nullable2 {
    /** From a stream of its own. */
    STREAM,
    /** From an entry of a jar on the class path, or a plain URL when it is not in a jar. */
    IN_JAR_STREAM
}
