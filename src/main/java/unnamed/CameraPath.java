package unnamed;

import java.io.IOException;

import geometry.Matrix42;

/**
 * A camera path of the project: a store whose items are the path's keyframes, saved to a file, which can
 * be locked against edits and marked for validation in the views.
 */
public class CameraPath extends DataStore {
	private boolean locked;
	private boolean tag;
	private String path;

	/** A camera path: its name, its id, a description, its start time and its start transform. */
	public CameraPath(String name, String id, String description, long start, Matrix42 transform) {
		super(name, id, description, start, transform);
	}

	public boolean isLocked() {
		return locked;
	}

	/** The file the path is saved to; its name until it is saved. */
	public String getPath() {
		// Falls back to the name while no file path is set.
		return path != null ? path : getName();
	}

	/** Whether the views show the path's validation (see {@link ShortcutHandler#render}). */
	public boolean getTag() {
		return tag;
	}

	public void setTag(boolean tag) {
		this.tag = tag;
	}

	/** Places the path by the transform, its start transform when null; {@code notify} redraws the views. */
	public void applyTo(Matrix42 transform, boolean notify) {
		// Null falls back to the start transform. When that is null too, the placement stays as it
		// is, though notify still redraws.
		Matrix42 target = transform != null ? transform : getStartTransform();
		if (target != null) {
			setTransform(target);
		}
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/**
	 * Exports the path's keyframes, one a line: name, start and finish in milliseconds, separated by
	 * {@code separator}; {@code header} starts with the line {@code title} (the path's name when null).
	 *
	 * @param transform unused: keyframes carry their own transforms
	 */
	public void export(ExportWriter writer, String format, String separator, Matrix42 transform, boolean header,
			String title) throws IOException {
		if (header) {
			// The header line is the title, the separator and then the format.
			writer.writeLine((title != null ? title : getName()) + separator + format);
		}
		for (Base item : getItems()) {
			// range[0] is the keyframe's start and range[1] its finish.
			long[] range = item.computeRange();
			writer.writeLine(item.getName() + separator + range[0] + separator + range[1]);
		}
	}
}
