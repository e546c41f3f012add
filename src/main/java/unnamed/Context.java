package unnamed;

/** The context that a document is opened or an item is built in (for a shape trace, its run: see BaseContext). */
public class Context extends BaseContext {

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
		// A new point is made from the given one rather than keeping the caller's object.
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
		// The transform is applied to a new point, so the stored seed stays in the frame of its
		// settings.
		geometry.Point32 world = new geometry.Point32(position);
		// With no settings, the seed is taken to be in world coordinates already.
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

	/** The import of a file: the window context it is read for and the file. */
	private AppContext3 appContext;
	private java.io.File file;
	private boolean mergeMode, showDialog, autoZoom, createUndo, notify, createGroup, runInBackground, logging, strict, nested;
	private boolean[] flags = new boolean[3];
	/** The document the work goes into (null: the one open). */
	public DocumentWrapper target;
	private geometry.Matrix4 transform;
	private Boolean nestedOverride;
	private boolean renameGroup;
	private final ImportLog importLog = new ImportLog();

	public Context() {
	}

	public Context(AppContext3 appContext, java.io.File file) {
		this.appContext = appContext;
		this.file = file;
	}

	public java.io.File getFile() {
		return file;
	}

	/** The reader of the file's format (a {@link ReportItem}), or null when no format reads it. */
	public Object getReader() {
		return Kind.GROUP.findReader(Handler2.forFile(file));
	}

	/** Whether the files of the folder may each be read into a group of their own (the folder can be written). */
	public static boolean supportsSeparateGroup(java.io.File file) {
		// This holds only when the file's absolute path has a parent folder and that folder can be
		// read.
		return file != null && file.getAbsoluteFile().getParentFile() != null
				&& file.getAbsoluteFile().getParentFile().canRead();
	}

	public void setMergeMode(boolean mergeMode) { this.mergeMode = mergeMode; }
	public void setShowDialog(boolean showDialog) { this.showDialog = showDialog; }
	public void setFlags(boolean first, boolean second, boolean third) { this.flags = new boolean[] { first, second, third }; }
	public void setAutoZoom(boolean autoZoom) { this.autoZoom = autoZoom; }
	public void setCreateUndo(boolean createUndo) { this.createUndo = createUndo; }
	public void setNotify(boolean notify) { this.notify = notify; }
	public void setCreateGroup(boolean createGroup) { this.createGroup = createGroup; }
	public void setRunInBackground(boolean runInBackground) { this.runInBackground = runInBackground; }
	public void setTarget(DocumentWrapper target) { this.target = target; }
	public DocumentWrapper getTarget() { return target; }
	public void setLogging(boolean logging) { this.logging = logging; }
	public void setStrict(boolean strict) { this.strict = strict; }
	public void setNested(boolean nested) { this.nested = nested; }
	public void setNestedOverride(Boolean nestedOverride) { this.nestedOverride = nestedOverride; }
	/** Whether the groups are read nested: the override where one is set. */
	public boolean isNested() { return nestedOverride != null ? nestedOverride.booleanValue() : nested; }
	public void setRenameGroup(boolean renameGroup) { this.renameGroup = renameGroup; }
	public boolean isRenameGroup() { return renameGroup; }
	public void setTransform(geometry.Matrix4 transform) { this.transform = transform; }
	public geometry.Matrix4 getTransform() { return transform; }

	public ImportLog getLog() {
		return importLog;
	}

	/** The problems met reading the file: its errors. */
	public int getProblemCount() {
		return importLog.getEntries(Severity2.ERROR.getLevel()).size();
	}

	public int getWarningCount() {
		return importLog.getEntries(Severity2.WARNING.getLevel()).size();
	}

	/**
	 * Reads the file: checks that a reader takes its format and that it can be read, logging what it meets,
	 * then activates the part it goes into.
	 */
	public void read() throws java.io.IOException {
		// A format that no reader takes is logged as an error and ends the read, so it counts in
		// getProblemCount.
		if (!(getReader() instanceof ReportItem)) {
			importLog.add(Severity2.ERROR, file.getPath());
			return;
		}
		// A file that fails the settings check is logged only as a warning (getWarningCount), and
		// no target is activated.
		if (!Settings6.checkFile(file.getPath())) {
			importLog.add(Severity2.WARNING, file.getPath());
			return;
		}
		// Files.size can throw IOException here, after both checks passed; the target is then not
		// activated.
		importLog.add(Severity2.INFO, file.getPath() + " (" + java.nio.file.Files.size(file.toPath()) + ")");
		// With no target nothing is activated, but the info entry stays in the log.
		if (target != null) {
			target.activate();
		}
	}

	private EventBus bus;
	private boolean debug, overwrite, includeHistory, recursive, followLinks, compress, keepStructure, append, interactive;
	private boolean[] filters = new boolean[3];
	private DocumentWrapper root;
	private java.util.function.BiConsumer<Float, String> monitor;

	/** The export of a part to a folder: the bus it reports on and the folder. */
	public Context(EventBus bus, java.io.File file) {
		this.bus = bus;
		this.file = file;
	}

	public EventBus getBus() { return bus; }
	public void setDebug(boolean debug) { this.debug = debug; }
	public boolean isDebug() { return debug; }
	public void setOverwrite(boolean overwrite) { this.overwrite = overwrite; }
	public boolean isOverwrite() { return overwrite; }
	public void setFilters(boolean first, boolean second, boolean third) { this.filters = new boolean[] { first, second, third }; }
	public void setIncludeHistory(boolean includeHistory) { this.includeHistory = includeHistory; }
	public void setRecursive(boolean recursive) { this.recursive = recursive; }
	public boolean isRecursive() { return recursive; }
	public void setFollowLinks(boolean followLinks) { this.followLinks = followLinks; }
	public void setCompress(boolean compress) { this.compress = compress; }
	public void setKeepStructure(boolean keepStructure) { this.keepStructure = keepStructure; }
	public void setRoot(DocumentWrapper root) { this.root = root; }
	public DocumentWrapper getRoot() { return root; }
	public void setAppend(boolean append) { this.append = append; }
	public void setMonitor(java.util.function.BiConsumer<Float, String> monitor) { this.monitor = monitor; }
	public java.util.function.BiConsumer<Float, String> getMonitor() { return monitor; }
	public void setInteractive(boolean interactive) { this.interactive = interactive; }

	/** A shape trace's run: the target it is for (also the source of its reports) and its logs. */
	public Target job, eventSource;
	public LogCollector messageLog;
	/** The range the fitted widths must lie in (the growing steps take the same). */
	public final Tolerance tolerance = new Tolerance(), growthMode = tolerance;
	/** The profile the trace reworks (null: a new one), and what it made. */
	public Profile existingProfile;
	public Object result;
	public boolean active, growCaps, buildLayers, enabled, keepTransform, ignoreIntersections;
	/** Where the debug files of the run go (null: none). */
	public java.nio.file.Path debugFolder, traceRoot;
	/** The direction to look in, in the frame of directionSettings (null: found from the scan). */
	public geometry.Vector3 preferredDirection;
	public ConnectionSettings directionSettings;
	/** The bounds the ends are moved onto, each in the frame of its settings (null: none). */
	public geometry.Point32 axisStart, axisEnd;
	public ConnectionSettings axisStartOption, axisEndOption;
	private java.util.List<Task> tasks = new java.util.ArrayList<>();

	/** The run of a trace for the target, with the width tolerance. */
	public Context(Target job, boolean toleranceEnabled, double toleranceMin, double toleranceMax) {
		this.job = job;
		// The target is also the source of the run's reports until eventSource is set to something
		// else.
		this.eventSource = job;
		// One new collector serves as both the inherited log and messageLog.
		log = messageLog = new LogCollector();
		tolerance.configure(toleranceEnabled, toleranceMin, toleranceMax);
	}

	@Override
	public boolean isCancelled() {
		// A run with no target is never cancelled.
		return job != null && job.isCancelled();
	}

	/** As {@link #setPosition}. */
	public void setSeed(geometry.Point32 point, ConnectionSettings settings) {
		setPosition(point, settings);
	}

	/** The scan tasks among the items. */
	public void setItems(java.util.List<?> items) {
		// A new list is made on each call, so a list returned earlier by getTasks or growthOptions
		// keeps the old tasks.
		tasks = new java.util.ArrayList<>();
		// Null items leave the run with no tasks, and items that are not a Task are dropped.
		if (items != null) {
			items.stream().filter(Task.class::isInstance).forEach(item -> tasks.add((Task) item));
		}
	}

	public java.util.List<Task> getTasks() {
		return tasks;
	}

	/** The tasks that a growing step searches: the run's. */
	public java.util.List<Task> growthOptions() {
		// This is the same list that getTasks returns.
		return tasks;
	}

	/** The seed in the frame of the settings, or null. */
	public geometry.Point32 getSeed(ConnectionSettings settings) {
		return toFrame(getPosition(), getPositionSettings(), settings);
	}

	public geometry.Point32 getStartBound(ConnectionSettings settings) {
		return toFrame(axisStart, axisStartOption, settings);
	}

	public geometry.Point32 getEndBound(ConnectionSettings settings) {
		return toFrame(axisEnd, axisEndOption, settings);
	}

	/** A point carried from the frame of one settings into that of another (null settings: the world). */
	private static geometry.Point32 toFrame(geometry.Point32 point, ConnectionSettings from, ConnectionSettings to) {
		if (point == null) {
			return null;
		}
		// The work is done on a new point, so the stored point and the bounds are left as they
		// are.
		geometry.Point32 p = new geometry.Point32(point);
		// The point goes to world coordinates first, then into the target frame through the
		// inverse of that frame's transform.
		if (from != null) {
			from.getTransform().transform(p);
		}
		// Null target settings leave the point in world coordinates. The same settings on both
		// sides give back the point, up to rounding.
		if (to != null) {
			// The transform is copied before invert, so the settings' own matrix is not inverted
			// in place.
			geometry.Matrix4 inverse = new geometry.Matrix4(to.getTransform());
			inverse.invert();
			inverse.transform(p);
		}
		return p;
	}
}
