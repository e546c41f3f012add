package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The task chart of the main window: one row a task of the controller (or of a camera path's store when
 * one is given), its label on the left and its bar on the time scale.
 */
public class TaskPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/** Width of the label column, in pixels. */
	private static final int LABEL_WIDTH = 200;

	private final MainFrame2 frame;
	private final DataStore store;
	private final TimeScale scale = new TimeScale();
	private final PaintState state = new PaintState();
	private JScrollPane scrollPane;

	public TaskPanel(MainFrame2 frame, DataStore store) {
		this.frame = frame;
		this.store = store;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		this.scrollPane = scrollPane;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/** Shows the panel in the scroll pane. */
	public void attachTo(JScrollPane scrollPane) {
		setScrollPane(scrollPane);
	}

	private final Grid grid = new Grid();
	/** The time at the left edge, once the panel was aligned (see {@link #alignTo}). */
	private Calendar viewStart;

	public Grid getGrid() {
		return grid;
	}

	/** The calendar that the panel is aligned by. */
	public Calendar getCalendar() {
		// The first call makes a calendar at the current time and keeps it as the aligned start.
		// From then on the tasks no longer decide the left edge.
		if (viewStart == null) viewStart = Calendar.getInstance();
		return viewStart;
	}

	/** Aligns the panel so that the left edge shows {@code time + offset} (in milliseconds), set in the calendar. */
	public void alignTo(Calendar calendar, long time, long offset) {
		// The given calendar is kept, not copied, so later changes to it move the view.
		calendar.setTimeInMillis(time + offset);
		viewStart = calendar;
		repaint();
	}

	/** The span of time that the bars' area shows. */
	public TimeRange getRange() {
		TimeRange range = new TimeRange();
		range.getStart().setTimeInMillis(origin() == null ? System.currentTimeMillis() : origin().getTimeInMillis());
		// The span is the width of the bars' area times the scale, in milliseconds per pixel. For
		// example, a 1000 px panel leaves 800 px for bars, which at a scale of 60000 spans
		// 48,000,000 ms, or 800 minutes.
		range.getEnd().setTimeInMillis(range.getStart().getTimeInMillis() + (long) (Math.max(0, getWidth() - LABEL_WIDTH) * scale.scale));
		return range;
	}

	/** The time at the left edge: where the panel was aligned, else the earliest task's start. */
	private Calendar origin() {
		Calendar origin = viewStart;
		// Once the panel is aligned, the tasks are not searched, and the aligned time wins even
		// over earlier tasks.
		for (ProjectTask task : viewStart != null ? List.<ProjectTask>of() : getTasks()) {
			// Tasks without a start are skipped. When no task has one, the origin is null and
			// getRange starts at the current time.
			if (task.getStart() != null && (origin == null || task.getStart().before(origin))) origin = task.getStart();
		}
		return origin;
	}

	/** The tasks shown: those of the camera path's store, or all of the controller's. */
	public List<ProjectTask> getTasks() {
		Controller controller = frame == null ? null : frame.getController();
		if (controller == null) return List.of();
		if (store == null) return controller.getTasks();
		// Parents are compared by identity, so only tasks whose parent is this very store are
		// shown.
		return controller.getTasks().stream().filter(t -> t.getParentTask() == store).toList();
	}

	/** The height that all rows take, in pixels. */
	public int computeHeight() {
		int height = 0;
		// A task without a slot takes no height.
		for (ProjectTask task : getTasks()) height += task.getSlot() != null ? task.getSlot().height : 0;
		return height;
	}

	@Override
	public Dimension getPreferredSize() {
		// The width is left to the layout. The height follows the tasks, so the scroll pane can
		// reach every row.
		return new Dimension(super.getPreferredSize().width, computeHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The origin is computed once per paint, so all rows share one origin.
		Calendar origin = origin();
		int y = 0;
		for (ProjectTask task : getTasks()) {
			// Each task's row top is set here, during painting, so a task's y is only current
			// after a paint.
			task.setY(y);
			// The focused task's row is highlighted across the full width, under its label and
			// bar.
			if (task == grid.focused && task.getSlot() != null) {
				g.setColor(javax.swing.UIManager.getColor("Table.selectionBackground"));
				g.fillRect(0, y, getWidth(), task.getSlot().height);
			}
			task.drawLabel(true, null, (Graphics2D) g, origin, scale, state, LABEL_WIDTH);
			task.drawBar(true, null, (Graphics2D) g, origin, scale, state, getWidth());
			y += task.getSlot() != null ? task.getSlot().height : 0;
		}
	}
}
