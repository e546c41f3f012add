package unnamed;

/** The actions of the scene objects' context menus (see ActionMenu): each is a sub-menu with an entry per view. */
public enum ActionType2 {
    /** Not an action: left out of the menus. */
    UNKNOWN,
    LOCATE,
    SHOW,
    HIDE,
    ISOLATE;

    /** The label of the action's sub-menu. */
    public LocalizedMessage a() {
        // LOCATE gives the key "action.locate", so the key follows the constant's name.
        return new LocalizedMessage("action." + name().toLowerCase());
    }

    /** The name of the action's icon. */
    public String b() {
        // LOCATE gives the icon name "locate".
        return name().toLowerCase();
    }
}
