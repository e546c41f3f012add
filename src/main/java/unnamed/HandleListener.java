package unnamed;

import geometry.Point32;

/** Told what a handle panel picks and moves. */
public interface HandleListener {

	/** The target changed to {@code target}. */
	void update(HandleTarget target);

	/** The reference point changed to {@code point}. */
	void update(Point32 point);

	/** The first point was picked on {@code target}. */
	void onTargetChanged(HandleTarget target);

	/** The first picked point. */
	void onPointChanged(Point32 point);

	/** The point dragged to. */
	void onPointMoved(Point32 point);

	/** The handle was released. */
	void reset();
}
