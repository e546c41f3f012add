package unnamed;

/** A document that a file format opened from a file. */
public interface OpenedDocument {
}
