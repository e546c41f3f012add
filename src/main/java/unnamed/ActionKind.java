package unnamed;

/** The on-or-off options of an item that its form toggles. */
public enum ActionKind implements PropertyKey {
    /**
     * The constants' names and order fix name() and ordinal(); renaming or reordering changes
     * both.
     */
    TRANPARENCY,
    PROPAGATE
}
