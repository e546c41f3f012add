package unnamed;

/** The context that a document is opened or an item is built in. */
public class Context {

	/** The folder of the project that the work is done for. */
	public java.nio.file.Path path;

	/** The step length, longest length and tolerance of the work (from the defaults). */
	public double stepLength = 0.1;
	public double maxLength = 10.0;
	public double pointTolerance = 1.0e-3;

	/** The seed of the work, in the frame of its settings, and those settings. */
	private geometry.Point32 position;
	private ConnectionSettings positionSettings;

	/** Takes the step length, longest length and tolerance from the defaults. */
	public void apply(TraceDefaults defaults) {
		stepLength = defaults.stepLength;
		maxLength = defaults.maxLength;
		pointTolerance = defaults.tolerance;
	}

	/** Sets the seed of the work: a point in the frame of the settings. */
	public void setPosition(geometry.Point32 point, ConnectionSettings settings) {
		position = new geometry.Point32(point);
		positionSettings = settings;
	}

	public geometry.Point32 getPosition() {
		return position;
	}

	public ConnectionSettings getPositionSettings() {
		return positionSettings;
	}

	/** The seed of the work in world coordinates, or null before a position is set. */
	public geometry.Point32 getSource() {
		if (position == null) {
			return null;
		}
		geometry.Point32 world = new geometry.Point32(position);
		if (positionSettings != null) {
			positionSettings.getTransform().transform(world);
		}
		return world;
	}


	/** What a renderer works with: the settings, the event bus, the output file, the log, the reporter of its
	 * errors and the event its progress is shown on (null if none). */
	private ConnectionSettings connectionSettings = new ConnectionSettings();
	private EventBus eventBus = EventBus.getInstance();
	private java.io.File outputFile;
	private LogCollector logCollector;
	private ErrorReporter errorReporter;
	private Event progressEvent;

	public ConnectionSettings getConnectionSettings() {
		return connectionSettings;
	}

	public void setConnectionSettings(ConnectionSettings connectionSettings) {
		this.connectionSettings = connectionSettings;
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public java.io.File getOutputFile() {
		return outputFile;
	}

	public void setOutputFile(java.io.File outputFile) {
		this.outputFile = outputFile;
	}

	public LogCollector getLogCollector() {
		return logCollector;
	}

	public void setLogCollector(LogCollector logCollector) {
		this.logCollector = logCollector;
	}

	public ErrorReporter getErrorReporter() {
		return errorReporter;
	}

	public void setErrorReporter(ErrorReporter errorReporter) {
		this.errorReporter = errorReporter;
	}

	public Event getProgressEvent() {
		return progressEvent;
	}

	public void setProgressEvent(Event progressEvent) {
		this.progressEvent = progressEvent;
	}
}
