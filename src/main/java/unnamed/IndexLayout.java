package unnamed;

/** How the node index of a point cache is stored: one flat list of nodes. */
public enum IndexLayout {
    /**
     * The only layout: all nodes in a single list.
     */
    FLAT
}
