package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tasks selected on the timeline. */
public class TaskSelection {

	private final List<ProjectTask> tasks = new ArrayList<>();

	public List<ProjectTask> getTasks() {
		// This is the live list, so callers change the selection through it.
		return tasks;
	}
}
