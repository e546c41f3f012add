package unnamed;

/**
 * Facts about the processes of this machine.
 */
public final class ProcessLookup {

    private ProcessLookup() {
    }

    public static long getProcessId() {
        // The id of this JVM's own process.
        return ProcessHandle.current().pid();
    }

    /** Whether a process of the given id (as text) runs; false for a text that is no id. */
    public static boolean isProcessRunning(String pid) {
        try {
            // Surrounding spaces are allowed. An id with no process gives an empty Optional and so
            // false.
            return ProcessHandle.of(Long.parseLong(pid.trim())).map(ProcessHandle::isAlive).orElse(false);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
