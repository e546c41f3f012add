package unnamed;

import javax.swing.JLabel;

/** The program's status line: the last message shown (also written to the log). */
public class StatusBar extends JLabel {
	private static final long serialVersionUID = 1L;

	private static StatusBar instance;

	public static synchronized StatusBar getInstance() {
		// Made on first use under the class lock, so all callers share one bar.
		if (instance == null) instance = new StatusBar();
		return instance;
	}

	/** The message of a key and its arguments: {@code parts[0]} is the key, the rest its arguments. */
	public String format(Object[] parts) {
		// Null or empty parts give an empty text without a lookup.
		if (parts == null || parts.length == 0) return "";
		// With a key alone the arguments are empty: {"k"} formats "k" with no arguments.
		Object[] args = java.util.Arrays.copyOfRange(parts, 1, parts.length);
		return LocalizedMessage.format(String.valueOf(parts[0]), args);
	}

	/** Lays out and repaints the status line after what it shows changed. */
	public void refresh() {
		revalidate();
		repaint();
	}

	public void show(String message) {
		setText(message);
		Log.logger.info(message);
	}
}
