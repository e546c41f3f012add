package unnamed;

/** The outcome of an action that the user may confirm: done, failed, or skipped. */
public enum ActionOutcome {
    /**
     * Exactly three outcomes, so a switch over these cases covers every result.
     */
    SUCCESS, FAIL, SKIP
}
