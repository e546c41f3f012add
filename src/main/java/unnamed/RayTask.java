package unnamed;

import geometry.Point32;

/** A task that casts rays from a camera origin through a view, at an accuracy (the angle between rays). */
public abstract class RayTask {

	private final Point32 origin;
	private final ViewFilter filter;
	private final double accuracy;
	private final RenderMode mode;

	/**
	 * The accuracy is stored as given, with no range check here.
	 */
	protected RayTask(Point32 origin, ViewFilter filter, double accuracy, RenderMode mode) {
		this.origin = origin;
		this.filter = filter;
		this.accuracy = accuracy;
		this.mode = mode;
	}

	public Point32 getOrigin() {
		return origin;
	}

	/** The view's filter; one that takes every tile when none was given. */
	public ViewFilter getFilter() {
		// When no filter was given, a new all-taking filter for the task's mode is made on each
		// call. It is not kept.
		return filter != null ? filter : ViewFilter.all(mode);
	}

	public double getAccuracy() {
		return accuracy;
	}

	public RenderMode getMode() {
		return mode;
	}

	/** The angles (horizontal x, vertical y, radians) the task covers. */
	public abstract diagnostics.Range getExtent();
}
