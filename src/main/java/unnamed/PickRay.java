package unnamed;

/** The ray through a pixel of a view, into the scene: from the view's plane one unit deep along its view axis. */
public class PickRay {

	private final geometry.Point32 start;
	private final geometry.Point32 end;

	/** The ray through the pixel (kept inside the view of the size); its points are world points. */
	public PickRay(CaptureTarget target, geometry.Point2 pixel, geometry.Point2 viewSize, CoordinateSystem system) {
		// Each axis is clamped to 0..size, so a pointer past the view's edge picks along its
		// border.
		double x = Math.max(0, Math.min(pixel.x, viewSize.x)), y = Math.max(0, Math.min(pixel.y, viewSize.y));
		// Depths 0 and 1 give the ray's two ends.
		start = target.toWorld(x, y, 0);
		end = target.toWorld(x, y, 1);
	}

	public geometry.Point32 getStart() {
		return start;
	}

	public geometry.Point32 getEnd() {
		return end;
	}
}
