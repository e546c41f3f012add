package unnamed;

/** The actions that views ask the display to carry out (see {@link EventBus#dispatch(ActionType, Object)}). */
public enum ActionType {
    /** Delete an item group; the data holds its node and flags. */
    DELETE_ITEM_GROUP,
    /** Bring a point-of-view panel to the front; the data is its dockable. */
    SHOW_POV_WINDOW,
    /** The 3D view was rebuilt; its panels update. */
    UPDATE_3DVIEW,
    /** Lets the manipulator (the editing handle of the views) go. */
    RELEASE_MANIPULATOR,
    /** Show a dataset in the site-level view panel; the data is a {@link ShowNodeRequest}. */
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
    /** Open a point-of-view window on a document; the data is the document. */
    CREATE_POV_WINDOW,
    /** Centre the views on an item; the data is the item. */
    LOCALIZE_ITEM,
    /** Open the editor of a list item; the data is the {@link EditableListItem}. */
    EDIT_ITEM,
    /** Sets the kind of item that the views create next; the data is the creation mode's command (null: none). */
    SET_ITEM_CREATE_MODE_CLASS
}
