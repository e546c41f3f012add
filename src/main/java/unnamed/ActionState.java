package unnamed;

/** The state of a tool button or field: usable, shown but not editable, or not shown. */
public enum ActionState {
    /**
     * READ_ONLY keeps the control visible but uneditable. HIDDEN removes it from view.
     */
    ENABLED,
    READ_ONLY,
    HIDDEN
}
