/*
 * Tracks running tasks in one shared singleton. startTask logs the title, adds a Task to the list
 * and returns it as an ErrorReporter. The task's calls log lines prefixed with its title, and
 * finish removes it and logs its last status.
 */
package progress;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorReporter;
import unnamed.Log;

/** Keeps the program's running tasks; each reports its status and messages to the log until it finishes. */
public final class ProgressManager {

    private static final ProgressManager INSTANCE = new ProgressManager();

    /**
     * Every access goes through a synchronized method of the manager.
     */
    private final List<Task> running = new ArrayList<>();

    private ProgressManager() {
    }

    public static ProgressManager getInstance() {
        return INSTANCE;
    }

    /** Starts a task of the given title. */
    public synchronized ErrorReporter startTask(String title) {
        Task task = new Task(title);
        running.add(task);
        Log.logger.info(title);
        return task;
    }

    /** The tasks that have not finished. */
    public synchronized List<ErrorReporter> getRunningTasks() {
        // Returns a copy, so callers can iterate while other threads start or finish tasks.
        return new ArrayList<>(running);
    }

    private synchronized void finished(Task task) {
        running.remove(task);
    }

    private final class Task implements ErrorReporter {
        private final String title;
        /**
         * Volatile because setStatus and finish may run on different threads; finish logs the last
         * status set, or an empty one.
         */
        private volatile String status = "";

        Task(String title) {
            this.title = title;
        }

        @Override
        public void setStatus(String value) {
            status = value;
            Log.logger.info(title + ": " + value);
        }

        @Override
        public void error(String message) {
            Log.logger.error(title + ": " + message);
        }

        @Override
        public void info(String message) {
            Log.logger.info(title + ": " + message);
        }

        @Override
        public void finish() {
            // A second finish finds nothing to remove but still logs.
            finished(this);
            Log.logger.info(title + ": " + status + " (finished)");
        }
    }
}
