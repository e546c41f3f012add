package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** What a shape trace is run for (ShapeTracer.buildOutline): the scan tasks, the seed and its settings, options. */
public class Target {

	/** The scan tasks ({@link Task}) whose items are traced. */
	public List<Object> items = new ArrayList<>();
	public geometry.Point32 seedPoint;
	public ConnectionSettings settings;
	public boolean includeMarkers;
	public int direction;
	public Path debugFolder;
	/** The {@link TraceOptions}, or null. */
	public Object extension;
	public DocumentWrapper model;
	/** The pattern of the made shape's name ({0}: its width in inches), or null. */
	public String nameFormat;
	private volatile boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	/** The first scan task of the target, or null. */
	public Task getTask() {
		// Items may be of any type, and only the first Task counts. The result is null when the
		// list is empty or holds no Task.
		for (Object item : items) {
			if (item instanceof Task) {
				return (Task) item;
			}
		}
		return null;
	}
}
