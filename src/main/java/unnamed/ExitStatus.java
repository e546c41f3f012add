package unnamed;

/**
 * How a run of the program ended; its ordinal is the process's exit code.
 */
public enum ExitStatus {
    /**
     * Ordinals are the exit codes: SUCCESS is 0 and DUPLICATE_PROJECT is 7. New values go only at
     * the end, or existing codes shift.
     */
    SUCCESS, FAILED, USER_ABORT, LICENCE_REJECTED, NOTALLOAWED_BYADMIN, NO_PROJECT, PROJECT_SECURITY,
    DUPLICATE_PROJECT
}
