package unnamed;

/** A task row of the progress list (ProgressDialogs): its values, a text and the percent done. */
public class ProgressTask implements Runnable {

	/**
	 * Always replaced whole, never changed in place, so a reader sees one set of values.
	 */
	private volatile Object[] values;

	/** Run on the event thread: shows the percent done in the open progress dialogs; the owner is the window at work. */
	public ProgressTask(java.awt.Component owner, int percent) {
		// The owner is not kept; the text is null, so getText gives an empty text.
		this(new Object[] {null, percent});
	}

	@Override
	public void run() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			// A negative (unknown) percent leaves the dialogs as they are; 45 shows as 0.45.
			if (window instanceof ProgressDialog && window.isVisible() && getPercent() >= 0) {
				((ProgressDialog) window).setProgress(getPercent() / 100f);
			}
		}
	}

	public ProgressTask(Object[] values) {
		// Copied in and out, so callers can't change a row behind the list's back.
		this.values = values.clone();
	}

	public Object[] getValues() {
		return values.clone();
	}

	void setValues(Object[] values) {
		this.values = values.clone();
	}

	/** The task's text (its first value), or an empty text. */
	public String getText() {
		return values.length > 0 && values[0] != null ? values[0].toString() : "";
	}

	/** The percent done (its second value), or -1 when the task has none. */
	public int getPercent() {
		return values.length > 1 && values[1] instanceof Number ? ((Number) values[1]).intValue() : -1;
	}

	/** A background run: its work, the listener told of its progress, and whether it was cancelled. */
	private java.util.function.Consumer<ProgressTask> work;
	private volatile ProgressListener listener;
	private volatile boolean cancelled;

	/** A run named {@code name} that does {@code work} on a thread of its own once started. */
	public ProgressTask(String name, java.util.function.Consumer<ProgressTask> work) {
		// A new run starts at 0 percent.
		this(new Object[] {name, 0});
		this.work = work;
	}

	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/** Starts the work on a thread of its own; at its end the listener is told all is done (share 1). */
	public void start() {
		// Clears an earlier cancel, so the task can be started again.
		cancelled = false;
		Thread thread = new Thread(() -> {
			try {
				work.accept(this);
			} catch (RuntimeException e) {
				// Runtime failures are logged, not thrown; other throwables still end the thread.
				Log.logger.error(Log.stackTrace(e));
			} finally {
				// Runs after a failure or a cancel too, so the listener always hears a share of 1.
				report(1f);
			}
		}, getText());
		// Daemon, so an unfinished run doesn't keep the program alive.
		thread.setDaemon(true);
		thread.start();
	}

	/** Asks the work to stop at its next step. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Notes the share done (0 to 1) and tells the listener. */
	public void report(float done) {
		// 0.456 becomes 46; the text is kept.
		setValues(new Object[] {getText(), Math.round(done * 100)});
		// Read once, so a concurrent setListener can't change it between the check and the call.
		ProgressListener l = listener;
		if (l != null) {
			l.onProgress(done, getText());
		}
	}
}
