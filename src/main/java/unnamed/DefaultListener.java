package unnamed;

/** The reporter of jobs that nobody follows: it writes their messages to the program's log. */
public final class DefaultListener implements ErrorReporter {

    /**
     * The only instance, since the constructor is private.
     */
    public static final DefaultListener INSTANCE = new DefaultListener();

    /** The same reporter (as {@link #INSTANCE}). */
    public static final DefaultListener DEFAULT = INSTANCE;

    private DefaultListener() {
    }

    @Override
    public void error(String message) {
        // Keeps no state: every message goes straight to the program's log.
        Log.logger.error(message);
    }

    @Override
    public void info(String message) {
        Log.logger.info(message);
    }
}
