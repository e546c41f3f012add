package unnamed;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import geometry.Matrix4;

/**
 * The base of the loaders of the project's files: the log the messages of a load go to, the count of entries read,
 * the file's edition, the transform applied to the entries and the documents the load produced, by name.
 */
public abstract class BaseLoader {

	/**
	 * Never null: the fallback sink is used when no reporter is given.
	 */
	private final ErrorSink log;
	/** The entries read so far. */
	protected final AtomicInteger progress = new AtomicInteger();
	/** The edition and the trial mark that the file's header names. */
	protected String edition;
	protected String elementTrial;
	/** The documents the load produced, by name. */
	protected final Map<String, Object> resultMap = new HashMap<>();
	/** The licence file the loaded entries are checked against, if any. */
	protected Path licensePath;
	/** The transform applied to each entry read (none if null). */
	protected Matrix4 matrix;
	/** The project store opened for the file's data, if any. */
	protected ProjectStore projectData;

	/** A loader that logs to the program's log. */
	protected BaseLoader() {
		this(null);
	}

	/** A loader that reports to {@code reporter} (to the program's log if null). */
	protected BaseLoader(ErrorReporter reporter) {
		// With no reporter given, both errors and info go to the program's log.
		this.log = reporter != null ? reporter : new ErrorSink() {
			@Override
			public void error(String message) {
				Log.logger.error(message);
			}

			@Override
			public void info(String message) {
				Log.logger.info(message);
			}
		};
	}

	public ErrorSink getLog() {
		return log;
	}

	public Map<String, Object> getResults() {
		// The live map, not a copy.
		return resultMap;
	}

	/** The top group of the loaded file. */
	public abstract TreeNode2 getRootGroup();

	/** Loads the file; null when it can't be read. */
	public abstract Document3 load(DataSource source) throws Exception;

	/** Reads a text form of the file. */
	public abstract void read(InputStreamReader reader) throws Exception;

	/** Counts the entry about to be read from {@code source}. */
	protected void prepareEntry(DataSource source, TimingStats timing, Path licensePath, ErrorSink log) {
		// Both counters move together, one step per entry, so timing must not be null.
		progress.incrementAndGet();
		timing.increment();
	}
}
