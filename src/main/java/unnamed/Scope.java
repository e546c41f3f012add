package unnamed;

/** How far a point-quality filter of the octree reaches: each node on its own, or the whole tree. */
public enum Scope {
    /**
     * Each node is filtered on its own.
     */
    NODE,
    /**
     * The filter is taken over the whole tree.
     */
    TREE
}
