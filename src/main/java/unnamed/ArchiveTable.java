package unnamed;

import java.util.ArrayList;

/** The main window's archive table, over its source ({@link Table1Source}). */
public class ArchiveTable extends TableBase {
	private static final long serialVersionUID = 1L;

	public ArchiveTable(Table1Source source, ExpansionController model, String[] columns, CountedMap properties, boolean flat,
			int maxRows, CountedMap labels, CountedMap widths, ArrayList<Double> weights, CountedMap indexes) {
		super(source, model, columns, properties, flat, maxRows, labels, widths, weights, indexes);
	}

	@Override
	public Table1Source getSource() {
		// Narrowed to the source type the constructor takes.
		return (Table1Source) super.getSource();
	}

	/** Moves a task from the schedule into the archive. */
	public void archiveItem(MainFrame2 frame, ProjectTask task) {
		Controller controller = frame.getController();
		// The task is archived only if it was in the schedule, and never added to the archive
		// twice.
		if (controller.getTasks().remove(task) && !controller.getArchivedTasks().contains(task)) {
			controller.getArchivedTasks().add(task);
		}
		// Listeners are told even when nothing moved.
		controller.getEventBus().fireChanged();
	}

	/** Puts an archived task back into the schedule. */
	public void restoreItem(MainFrame2 frame, ProjectTask task) {
		Controller controller = frame.getController();
		if (controller.getArchivedTasks().remove(task)) {
			// Restored through addTask rather than a direct list add, and only if it was archived.
			controller.addTask(task);
		}
		controller.getEventBus().fireChanged();
	}
}
