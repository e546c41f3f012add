package unnamed;

/** The reporter of a named job (made by {@link ReporterFactory}): its messages go to the log, and it is busy while the job runs. */
public class ChannelAdapter implements ErrorReporter {

	private final String name;
	/**
	 * Starts true: a reporter counts as busy from creation until setBusy(false). Volatile, so
	 * other threads see the change.
	 */
	private volatile boolean busy = true;

	public ChannelAdapter(String name) {
		this.name = name;
	}

	@Override
	public void error(String message) {
		Log.logger.error(name + ": " + message);
	}

	@Override
	public void info(String message) {
		Log.logger.info(name + ": " + message);
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public String getName() {
		return name;
	}
}
