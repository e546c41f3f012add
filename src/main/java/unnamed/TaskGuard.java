package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Marks a tool's session as running between start and stop; a session runs once at a time. */
public class TaskGuard {

    /**
     * The set is shared by all guards, so sessions are told apart only by name, across every tool.
     */
    private static final Set<String> RUNNING = ConcurrentHashMap.newKeySet();

    private final BaseTool tool;
    private final String name;

    public TaskGuard(BaseTool tool, String name) {
        this.tool = tool;
        this.name = name;
    }

    /** Starts the session; a session of the same name that still runs is logged and taken over. */
    public void start() {
        // A name that is already running is only logged. The start goes on, and the name still
        // counts as running just once.
        if (!RUNNING.add(name)) {
            Log.logger.warn("session still running: " + name + " (" + tool.getClass().getSimpleName() + ")");
        }
    }

    public void stop() {
        // One stop ends the session of that name, whichever guard started it.
        RUNNING.remove(name);
    }
}
