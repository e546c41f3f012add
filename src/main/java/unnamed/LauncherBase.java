package unnamed;

/**
 * The frame of the program's start: a launcher creates the application (its display), runs it with the
 * command line and ends the process with the run's {@link ExitStatus}.
 */
public abstract class LauncherBase {

    /** Runs the program with the given launcher. */
    public static void launch(LauncherBase launcher, String[] args) {
        // A null command line is run as an empty one.
        String[] arguments = args == null ? new String[0] : args;
        BasePaths.setArguments(arguments);
        AppContext3 application = launcher.createApplication(arguments);
        // The instance is set before the run so the run can reach the application through
        // EventBus.
        EventBus.setInstance(application);
        ExitStatus status;
        try {
            status = launcher.runApplication(application, arguments);
        } catch (RuntimeException e) {
            Log.logger.error(Log.stackTrace(e));
            status = ExitStatus.FAILED;
        }
        // A run that gives no status counts as failed.
        launcher.onExit(status == null ? ExitStatus.FAILED : status);
    }

    /** Creates the application that the run shows itself through. */
    protected abstract AppContext3 createApplication(String[] args);

    /** Runs the application; the status says how the run ended. */
    protected abstract ExitStatus runApplication(EventBus display, String[] args);

    /** Called once the run has ended. */
    protected abstract void onExit(ExitStatus exitStatus);
}
