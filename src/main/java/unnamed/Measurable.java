package unnamed;

/** An item of a document that has a measurable extent (a length along its path). */
public interface Measurable {
}
