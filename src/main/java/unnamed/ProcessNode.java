package unnamed;

/** A processing step of a group's documents. */
public interface ProcessNode {
    /** The kind of document the step processes. */
    Charset2 getKind();
}
