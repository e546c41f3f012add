package unnamed;

/** The actions that the buttons of an item's form run. */
public enum ActionName implements EntryType2 {
    /**
     * The constants' names and order fix name() and ordinal(); renaming or reordering changes
     * both.
     */
    SHOWNAME,
    LOCALIZE,
    REMOVE
}
