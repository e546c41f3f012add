package unnamed;

import java.util.function.Predicate;

import geometry.Point32;

/** A box about a frame's origin, along its axes: a region for constraints of item searches. */
public class BoxRegion implements Predicate<Point32> {

	private final Frame3 frame;
	private final double halfX, halfY, halfZ;

	private BoxRegion(Frame3 frame, double halfX, double halfY, double halfZ) {
		this.frame = new Frame3(frame);
		this.halfX = halfX;
		this.halfY = halfY;
		this.halfZ = halfZ;
	}

	/** The box of the half sizes about the frame (points in the frame of the settings). */
	public static BoxRegion create(Frame3 frame, ConnectionSettings settings, double halfX, double halfY,
			double halfZ) {
		return new BoxRegion(frame, halfX, halfY, halfZ);
	}

	@Override
	public boolean test(Point32 p) {
		// Each axis bound is inclusive in the frame's local coordinates: a half size of 1 takes
		// points from -1 to 1.
		return Math.abs(frame.localX(p)) <= halfX && Math.abs(frame.localY(p)) <= halfY
				&& Math.abs(frame.localZ(p)) <= halfZ;
	}
}
