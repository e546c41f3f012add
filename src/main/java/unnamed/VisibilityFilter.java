package unnamed;

/** Decides which items a view builds into its scene. */
public interface VisibilityFilter {
}
