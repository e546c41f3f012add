package unnamed;

import geometry.Point2;
import geometry.Position;
import geometry.Vector3;

/** A pick request of a view: the screen point and the ray through it, in the view's scene. */
public class PickInput {

	public final PickScene scene;
	/** The picked screen point (z 0). */
	public final Position screenPoint;
	public final Vector3 ray;
	public final Object filter;

	/**
	 * A pick at {@code target} (else {@code start}); the ray goes from the camera through the point on a
	 * unit image plane.
	 */
	public PickInput(PickScene scene, Point2 start, Point2 target, Object filter) {
		this.scene = scene;
		// The target wins over the start. With neither there is no screen point, and the ray stays
		// straight ahead at (0, 0, 1).
		Point2 p = target != null ? target : start;
		this.screenPoint = p == null ? null : new Position((float) p.x, (float) p.y, 0f);
		this.filter = filter;
		Vector3 r = new Vector3(0, 0, 1);
		// A zero size would divide by zero, so the straight ray is kept until the scene has a
		// size.
		if (p != null && scene != null && scene.getWidth() > 0 && scene.getHeight() > 0) {
			// Maps pixels to -1..1 with y flipped, because screen y grows downward: in a 200x100
			// scene, pixel (150, 25) gives (0.5, 0.5).
			double nx = 2.0 * p.x / scene.getWidth() - 1.0;
			double ny = 1.0 - 2.0 * p.y / scene.getHeight();
			r = new Vector3(nx, ny, 1);
			r.normalize();
		}
		this.ray = r;
	}
}
