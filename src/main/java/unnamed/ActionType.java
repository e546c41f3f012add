package unnamed;

/** The actions that views ask the display to carry out (see {@link EventBus#dispatch(ActionType, Object)}). */
public enum ActionType {
    /** Lets the manipulator (the editing handle of the views) go. */
    RELEASE_MANIPULATOR,
    /** Show a dataset in the site-level view panel; the data is a {@link ShowNodeRequest}. */
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL,
    /** Open a point-of-view window on a document; the data is the document. */
    CREATE_POV_WINDOW
}
