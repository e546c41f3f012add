package unnamed;

/** A task row of the progress list (ProgressDialogs): its values, a text and the percent done. */
public class ProgressTask implements Runnable {

	private volatile Object[] values;

	/** Run on the event thread: shows the percent done in the open progress dialogs; the owner is the window at work. */
	public ProgressTask(java.awt.Component owner, int percent) {
		this(new Object[] {null, percent});
	}

	@Override
	public void run() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window instanceof ProgressDialog && window.isVisible() && getPercent() >= 0) {
				((ProgressDialog) window).setProgress(getPercent() / 100f);
			}
		}
	}

	public ProgressTask(Object[] values) {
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
}
