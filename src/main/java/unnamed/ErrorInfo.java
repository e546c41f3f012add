package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** The errors found by a check, each message under its kind. */
public class ErrorInfo extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public void add(String kind, String message) {
		// A second message of the same kind replaces the first, and the kind keeps the place where
		// it was first added.
		put(kind, message);
	}

	/** The messages, each prefixed by {@code prefix}; as HTML lines when {@code html} is set. */
	public String format(String prefix, boolean html) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> e : entrySet()) {
			// One line per kind, in the order the kinds were first added. Only the message is
			// printed, not the kind.
			text.append(prefix).append(e.getValue()).append(html ? "<br>" : "\n");
		}
		return text.toString();
	}
}
