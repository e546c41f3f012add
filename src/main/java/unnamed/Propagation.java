package unnamed;

/** How far an event of a document travels: to its own listeners, or up to the documents above it as well. */
public enum Propagation {
    /**
     * The lowercase constant names are the names the enum's name() and valueOf use.
     */
    locally,
    globally
}
