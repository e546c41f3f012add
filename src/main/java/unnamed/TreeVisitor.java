package unnamed;

/**
 * A visitor of the project tree that selection events hand on to the windows listening for them.
 */
public interface TreeVisitor {
}
