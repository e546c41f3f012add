package unnamed;

/** The order in which an octree's nodes are visited. */
public enum TraversalOrder {
    /** Level by level, the root first. */
    BREADTH_FIRST,
    /** Each node before its children, one branch after the other. */
    DEPTH_FIRST
}
