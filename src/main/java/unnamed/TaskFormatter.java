package unnamed;

import java.text.MessageFormat;

/** Formats a text about a task: the pattern's {0} is the task's name, {1} its resource's name. */
public class TaskFormatter {
	public String format(String pattern, ProjectTask task) {
		// MessageFormat treats single quotes in the pattern as quoting, so a literal quote must be
		// written as two.
		return MessageFormat.format(pattern, task.getName(), task.getResourceName());
	}
}
