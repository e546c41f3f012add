package unnamed;

/** The element that a handle panel moves (handed to its {@link HandleListener}). */
public interface HandleTarget {
}
