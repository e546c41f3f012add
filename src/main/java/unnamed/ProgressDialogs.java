package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The progress list of the application: the background jobs post their task rows (a text and the percent done),
 * update and remove them, and post closing messages that the user dismisses.
 */
public class ProgressDialogs {

	/** A message that a job left, with the action its close button takes. */
	public static final class Message {
		private final String text;
		private final ActionListener onClose;

		Message(String text, ActionListener onClose) {
			this.text = text;
			this.onClose = onClose;
		}

		public String getText() {
			return text;
		}

		public ActionListener getOnClose() {
			return onClose;
		}
	}

	private static final ProgressDialogs INSTANCE = new ProgressDialogs();

	/** The application's progress list. */
	public static ProgressDialogs getInstance() {
		return INSTANCE;
	}

	/**
	 * A reporter that shows a job in the application's progress list: a row with the title and the percent
	 * (negative: unknown), updated with the job's progress; its errors and notes are left as messages.
	 */
	public static ErrorReporter create(java.awt.Component owner, String title, Float percent) {
		// A null percent becomes -1 (unknown); 42.6 becomes 43.
		ProgressTask task = INSTANCE.post(new Object[] {title, percent == null ? -1 : Math.round(percent)});
		return new ErrorReporter() {
			@Override
			public void error(String message) {
				// Errors leave the row as it is and stay as messages with no close action.
				INSTANCE.postMessage(message, null);
			}

			@Override
			public void info(String message) {
				// A note replaces the row's text but keeps its percent.
				INSTANCE.update(task, new Object[] {message, task.getPercent()});
			}

			@Override
			public void accept(Float done, String message) {
				// Without a message the row's text goes back to the title.
				INSTANCE.update(task, new Object[] {message == null ? title : message, done == null ? -1 : Math.round(done)});
			}

			@Override
			public void finish() {
				// Once removed, the row takes no more updates; update drops them.
				INSTANCE.remove(task);
			}
		};
	}

	/**
	 * Copy-on-write lists let jobs on any thread post while listeners and readers iterate without
	 * locking.
	 */
	private final List<ProgressTask> tasks = new CopyOnWriteArrayList<>();
	private final List<Message> messages = new CopyOnWriteArrayList<>();
	private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

	/** Adds a task row; returns its token for later updates. */
	public ProgressTask post(Object[] values) {
		ProgressTask task = new ProgressTask(values);
		tasks.add(task);
		changed();
		return task;
	}

	/** Replaces the values of a posted task row. */
	public void update(ProgressTask task, Object[] values) {
		// Updates for removed or unknown rows are dropped without telling the listeners.
		if (task != null && tasks.contains(task)) {
			task.setValues(values);
			changed();
		}
	}

	/** Takes a task row off the list. */
	public void remove(ProgressTask task) {
		if (tasks.remove(task)) {
			changed();
		}
	}

	/** Leaves a message, with the action its close button takes. */
	public void postMessage(String text, ActionListener onClose) {
		messages.add(new Message(text, onClose));
		changed();
	}

	public List<ProgressTask> getTasks() {
		// A copy, so callers can't change the list through it.
		return new ArrayList<>(tasks);
	}

	public List<Message> getMessages() {
		return new ArrayList<>(messages);
	}

	/** Is told whenever a task row or a message comes, changes or goes. */
	public void addListener(Runnable listener) {
		listeners.add(listener);
	}

	/**
	 * Listeners run on the thread that made the change, which need not be the event thread.
	 */
	private void changed() {
		for (Runnable listener : listeners) {
			listener.run();
		}
	}
}
