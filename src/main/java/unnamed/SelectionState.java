package unnamed;

/** How a scene item is drawn as to the user's selection. */
public enum SelectionState {
    UNSELECTED,
    /**
     * The item itself is selected, not only one of its vertices.
     */
    SELECTED,
    /** The pointer is over the item. */
    HOVERED,
    /** A vertex of the item is selected. */
    SELECTED_VERTEX
}
