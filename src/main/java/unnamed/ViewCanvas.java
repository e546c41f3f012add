package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.jogamp.java3d.Transform3D;

import geometry.Matrix4;
import geometry.Point3;
import geometry.Vector3;

/**
 * The drawing surface of a view: its camera (position, yaw and pitch, field of view, projection), what it
 * shows (a panorama selection) and the renderers attached to it. Plain Swing; a Java3D canvas draws into
 * it where a GL display is available.
 */
public class ViewCanvas extends JPanel {
	private static final long serialVersionUID = 1L;

	public static final double DEFAULT_FIELD_OF_VIEW = Math.toRadians(90);

	/** The renderers that draw into the canvas. */
	public class RendererHost {
		private final List<PovRenderer> renderers = new ArrayList<>();

		public void attach(PovRenderer renderer) {
			// Null and already attached renderers are ignored, so each renderer appears once.
			if (renderer != null && !renderers.contains(renderer)) {
				renderers.add(renderer);
			}
		}

		public void detach(PovRenderer renderer) {
			renderers.remove(renderer);
		}

		public List<PovRenderer> getRenderers() {
			return renderers;
		}

		/** Brings the attached renderers up to date with the canvas. */
		public void update() {
			// Each renderer is updated before one refresh of the canvas.
			for (PovRenderer r : renderers) {
				r.update(ViewCanvas.this, true);
			}
			refresh();
		}
	}

	private final RendererHost rendererHost = new RendererHost();
	private final List<RendererListener> rendererListeners = new ArrayList<>();
	private boolean autoRotate;
	private boolean panEnabled;
	private boolean zoomEnabled;
	private boolean rollEnabled;
	private boolean lookAround;
	private boolean showGrid;
	private boolean initialized;
	private Projection projection = Projection.PERSPECTIVE;
	private Selection2 selection;
	private final Point3 position = new Point3();
	private final Point3 origin = new Point3();
	private double yaw;
	private double pitch;
	private double fieldOfView = DEFAULT_FIELD_OF_VIEW;
	private Object marker;

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	public void setPanEnabled(boolean panEnabled) {
		this.panEnabled = panEnabled;
	}

	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	public void setRollEnabled(boolean rollEnabled) {
		this.rollEnabled = rollEnabled;
	}

	public void setLookAround(boolean lookAround) {
		this.lookAround = lookAround;
	}

	public boolean isLookAround() {
		return lookAround;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void initialize() {
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setSelection(Selection2 selection) {
		this.selection = selection;
	}

	public Selection2 getSelection() {
		return selection;
	}

	/** Places the camera at the matrix's translation (in the context's world axes). */
	public void setTransform(Matrix4 transform, Context2 context, boolean animate) {
		// A null matrix leaves the camera where it is.
		if (transform == null) {
			return;
		}
		// Only the translation column (m03, m13, m23) is used; rotation and scale are not.
		Point3 p = new Point3(transform.m03, transform.m13, transform.m23);
		setPosition(p, context);
	}

	public void setPosition(Point3 position, Context2 context) {
		// With no context the point is taken as already in world axes.
		this.position.set(context != null ? context.toWorld(position) : position);
	}

	public void addRendererListener(RendererListener listener) {
		rendererListeners.add(listener);
	}

	/** Tells the listeners that the renderer changed. */
	public void fireRendererChanged(PovRenderer renderer) {
		// A copy is walked, so a listener may add or remove listeners while being told.
		for (RendererListener l : new ArrayList<>(rendererListeners)) {
			l.onRendererChanged(renderer);
		}
	}

	public RendererHost getRendererHost() {
		return rendererHost;
	}

	public void refresh() {
		repaint();
	}

	/** The camera's view direction (yaw about y, then pitch). */
	private Vector3 direction() {
		// Unit vector: yaw 0 and pitch 0 give (0, 0, 1), yaw pi/2 gives (1, 0, 0), pitch pi/2
		// gives (0, 1, 0).
		double cp = Math.cos(pitch);
		return new Vector3(Math.sin(yaw) * cp, Math.sin(pitch), Math.cos(yaw) * cp);
	}

	/** Fills the camera's direction, position and up vector (each when given), shifted by a displacement. */
	public void getCamera(Vector3 direction, Point3 position, Vector3 up, Transformer displacement) {
		Vector3 d = direction();
		if (direction != null) {
			direction.set(d);
		}
		if (position != null) {
			position.set(this.position);
			// The shift moves only the position, not the direction or up vector.
			if (displacement != null && displacement.getShift() != null) {
				position.add(displacement.getShift());
			}
		}
		if (up != null) {
			// Perpendicular to the direction, and (0, 1, 0) at pitch 0.
			up.set(-Math.sin(yaw) * Math.sin(pitch), Math.cos(pitch), -Math.cos(yaw) * Math.sin(pitch));
		}
	}

	public void lookAt(double yaw, double pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
		repaint();
	}

	public Transform3D getViewTransform(Transform3D into) {
		// Fills the given transform when one is passed, else a new one.
		Transform3D t = into != null ? into : new Transform3D();
		Transform3D rot = new Transform3D();
		rot.rotY(yaw);
		Transform3D tilt = new Transform3D();
		tilt.rotX(-pitch);
		// Yaw about y applied after the pitch tilt about x, then the camera position as
		// translation.
		rot.mul(tilt);
		t.set(rot);
		t.setTranslation(new org.jogamp.vecmath.Vector3d(position));
		return t;
	}

	public double getFieldOfView() {
		return fieldOfView;
	}

	public void setFieldOfView(double fieldOfView) {
		this.fieldOfView = fieldOfView;
		repaint();
	}

	public double getDefaultFieldOfView() {
		return DEFAULT_FIELD_OF_VIEW;
	}

	public Point3 getOrigin() {
		// A copy, so callers cannot move the origin.
		return new Point3(origin.x, origin.y, origin.z);
	}

	/** The point one unit along the ray through the screen point (x, y), in the context's axes. */
	public Point3 unproject(int x, int y, Context2 context) {
		// Before layout the size is 0, and the division below would have nothing to scale.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return null;
		}
		// Half-width of the image plane at distance 1: 90 degrees gives tan(45) = 1.
		double half = Math.tan(fieldOfView / 2);
		double nx = (2.0 * x / getWidth() - 1.0) * half;
		// Scaled by height/width; on 800 by 600 with 90 degrees, y 0 gives ny 0.75.
		double ny = (1.0 - 2.0 * y / getHeight()) * half * getHeight() / getWidth();
		Vector3 d = direction();
		Vector3 right = new Vector3(Math.cos(yaw), 0, -Math.sin(yaw));
		Vector3 up = new Vector3();
		getCamera(null, null, up, null);
		// On 800 by 600 the centre (400, 300) gives nx = ny = 0, so the result is position +
		// direction.
		Point3 p = new Point3(position.x + d.x + right.x * nx + up.x * ny, position.y + d.y + right.y * nx + up.y * ny,
				position.z + d.z + right.z * nx + up.z * ny);
		// Converted to the context's local axes when one is given.
		return context != null ? context.toLocal(p) : p;
	}

	public void setMarker(Object marker) {
		this.marker = marker;
		repaint();
	}

	public Object getMarker() {
		return marker;
	}

	/** The renderers that draw into the canvas (as {@link #getRendererHost()}). */
	public RendererHost getRenderer() {
		// The same host object as getRendererHost.
		return rendererHost;
	}
}
