package unnamed;

/**
 * What the licence dialog's action buttons do; a button's action command is the action's name.
 */
public enum ButtonAction {
    NONE, ACTIVATE_LICENSE, DEACTIVATE_LICENSE;

    /** The action of a command; NONE for any other command. */
    public static ButtonAction fromCommand(String command) {
        // The name must match exactly, case included; null and unknown commands give NONE.
        for (ButtonAction action : values()) {
            if (action.name().equals(command)) {
                return action;
            }
        }
        return NONE;
    }
}
