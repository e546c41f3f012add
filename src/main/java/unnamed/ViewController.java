package unnamed;

import org.jogamp.java3d.Transform3D;

import geometry.Matrix4;
import geometry.Point32;

/**
 * The camera controller of a 3D viewer: its transform, the point it looks at and its zoom; attached while
 * the viewer is shown.
 */
public class ViewController {

	private final Transform3D transform = new Transform3D();
	private final Point32 viewPoint = new Point32();
	/**
	 * Zoom starts at 20.
	 */
	private float zoom = 20f;
	private boolean attached;
	private final CaptureSource view;

	public ViewController(CaptureSource view) {
		this.view = view;
	}

	/** A copy of the camera transform. */
	public Transform3D getTransform() {
		// A copy; changing it leaves the camera alone.
		return new Transform3D(transform);
	}

	public void setTransform(Matrix4 matrix, Object context, boolean animate) {
		transform.set(matrix);
		view.repaint();
	}

	/** The point the camera looks at (in the overlay's axes when one is given). */
	public Point32 getViewPoint(ProjectOverlay overlay) {
		// A copy, so callers cannot move the view point in place.
		return new Point32(viewPoint);
	}

	public void setViewPoint(Point32 point, Object context) {
		viewPoint.set(point);
		view.repaint();
	}

	public float getZoom() {
		return zoom;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		view.repaint();
	}

	/** Runs the task after the next update of the view (on the event thread). */
	public void scheduleUpdate(boolean repaint, Runnable task) {
		if (repaint) {
			view.repaint();
		}
		if (task != null) {
			// Queued on the event thread, never run inline, even when called from it.
			javax.swing.SwingUtilities.invokeLater(task);
		}
	}

	public void attach() {
		attached = true;
	}

	public void detach() {
		attached = false;
	}

	public boolean isAttached() {
		return attached;
	}

	/** The drawing style, whether moves are animated, and whether the camera re-centres on the selection. */
	private ViewStyle style = ViewStyle.DEFAULT;
	private boolean animated = true;
	private boolean recentering;

	/** The view the controller moves. */
	public CaptureSource getViewComponent() {
		return view;
	}

	public void setStyle(ViewStyle style) {
		this.style = style;
		view.repaint();
	}

	/** Sets the view's projection. */
	public void setProjection(Projection projection) {
		view.setProjection(projection);
	}

	public void setAnimated(boolean animated) {
		this.animated = animated;
	}

	public void setRecentering(boolean recentering) {
		this.recentering = recentering;
	}

	/** Points the camera at the centre of the item's bounds (LOOKAT; NOP leaves it); repaints when asked. */
	public void focus(ItemInfo item, Object context, boolean repaint, CameraMode mode) {
		// A null item or any mode other than LOOKAT changes nothing.
		if (item == null || mode != CameraMode.LOOKAT) {
			return;
		}
		org.jogamp.vecmath.Point3f c = item.getPoint(Anchor.CENTER);
		// Only the view point moves; the transform and zoom stay.
		viewPoint.set(c.x, c.y, c.z);
		if (repaint) {
			view.repaint();
		}
	}
}
