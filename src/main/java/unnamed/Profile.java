package unnamed;

/** An item of a document that has a cross-section profile (a pipe, a beam ...), as a reader builds it. */
public interface Profile {
}
