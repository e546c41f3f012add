package unnamed;

import java.io.IOException;
import java.util.Arrays;
import java.util.Optional;

/**
 * Finds and starts companion processes.
 */
public final class ProcessUtil {

    private ProcessUtil() {
    }

    /**
     * The command line of another running process of the given executable whose arguments name the given
     * text; empty if there is none.
     */
    public static String find(String name, String executable) {
        long self = ProcessHandle.current().pid();
        // Skips this process. The command must equal executable exactly. Arguments are matched as
        // list text such as "[-jar, app.jar]", so name may match inside an argument. Processes
        // whose info is unavailable are skipped.
        Optional<ProcessHandle> found = ProcessHandle.allProcesses()
                .filter(p -> p.pid() != self)
                .filter(p -> p.info().command().map(c -> c.equals(executable)).orElse(false))
                .filter(p -> p.info().arguments().map(a -> Arrays.asList(a).toString().contains(name)).orElse(false))
                .findFirst();
        // Empty when nothing matches or the match's command line is unavailable.
        return found.flatMap(p -> p.info().commandLine()).orElse("");
    }

    /** Starts a process with the given command line, in the background. */
    public static Process start(String... command) throws IOException {
        // The child shares this process's standard streams. start does not wait for it.
        return new ProcessBuilder(command).inheritIO().start();
    }
}
