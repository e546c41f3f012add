package unnamed;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point3f;
import geometry.Vector32;

/**
 * The base of the parametric shapes of the scene (ring and arc shapes): their placement transform, the ring
 * parameters and the bounds that the geometry update fills, the attributes, and the forms the shapes are saved,
 * described and built in, which each shape gives.
 */
public abstract class ShapeBase {

	/** Told of a changed attribute: the key, the old and the new value. */
	public interface AttributeListener {
		void attributeChanged(PropertyKey key, Object oldValue, Object newValue);
	}

	protected float innerRadius;
	protected float outerRadius;
	protected float sweepAngle;
	protected boolean closed = true;

	/** Filled by the geometry update: the centre line's ends, with the outward normals of the end caps. */
	protected Point3f startPoint;
	protected Vector32 startNormal;
	protected Point3f endPoint;
	protected Vector32 endNormal;
	protected float centerRadius;
	protected float innerBound;
	protected float outerBound;
	/** The bounds in the shape's own and in world coordinates, and the size of the world bounds. */
	protected Group2 localBounds = new Group2();
	protected Group2 worldBounds = new Group2();
	protected float boundingSize;

	private EventBus bus;
	private ConnectionSettings settings;
	private long state;
	private Matrix42 transform;
	private boolean modified;
	private String comment;
	/**
	 * Copy-on-write lets a listener add listeners while being told, without a
	 * ConcurrentModificationException.
	 */
	private final List<AttributeListener> listeners = new CopyOnWriteArrayList<>();

	protected ShapeBase() {
	}

	protected ShapeBase(EventBus bus, ConnectionSettings settings) {
		this.bus = bus;
		this.settings = settings;
	}

	/** The transform a new shape starts with. */
	protected abstract Matrix42 createBaseTransform();

	/** Recomputes the shape's points and bounds from its parameters and transform. */
	public abstract void updateGeometry();

	/** The Java3D geometry of the shape (a list of geometry arrays). */
	public abstract Object buildGeometry();

	public abstract void loadParameters(List<String> lines, Formats format);

	public abstract List<String> getParameterLines();

	public abstract String getTypeName();

	public abstract int getTypeId();

	/** The distance of a world point to the shape's surface (0 inside). */
	public abstract double signedDistance(double x, double y, double z);

	public abstract List<String> describe(Matrix4 reference, String label, String suffix);

	public abstract void save(SaveContext context);

	public abstract boolean load(DataInputStream input, String version, String path);

	public abstract Shape3 createShape(boolean forDisplay, boolean highQuality, double tolerance, int resolution,
			double margin, boolean hollow, boolean inverted);

	/** The number of floats {@link #writeToBuffer} writes. */
	public abstract int getParamCount();

	public abstract boolean writeToBuffer(ByteBuffer buffer);

	public abstract int getDimensions();

	public abstract List<String> getDisplayLines();

	/** Sets the shape's state flags; the views are told when {@code notify} is set. */
	public void setState(long state, boolean notify) {
		this.state = state;
		if (notify) {
			// The views are told, but the shape is not marked modified, unlike in setClosed.
			boundsChanged();
		}
	}

	public long getState() {
		return state;
	}

	/** Gives the shape its starting transform and geometry. */
	public void initialize() {
		// The transform is set first, so updateGeometry runs with the starting transform in place.
		transform = createBaseTransform();
		updateGeometry();
	}

	public ConnectionSettings getSettings() {
		return settings;
	}

	/** The transform from the shape's own coordinates to the world (null before the shape is initialised). */
	public Matrix42 getTransform() {
		return transform;
	}

	public void setTransform(Matrix42 transform) {
		// The matrix is copied, so later changes to the caller's matrix do not move the shape.
		this.transform = new Matrix42(transform);
	}

	/** The transform that places the shape (a copy of its transform). */
	public Matrix42 getPlacementTransform() {
		// A copy, so callers cannot change the shape's transform; before initialize it is a new
		// Matrix42.
		return transform == null ? new Matrix42() : new Matrix42(transform);
	}

	public Matrix42 getPlacement() {
		return getPlacementTransform();
	}

	/** The transform from the world to the shape's own coordinates. */
	public Matrix42 getInverseTransform() {
		Matrix42 inverse = getPlacementTransform();
		// Only the copy is inverted; the shape's own transform is unchanged.
		inverse.invert();
		return inverse;
	}

	/** The scale of the shape's transform (1 before the shape is initialised). */
	public float getScale() {
		// Before initialize the scale is 1.
		return transform == null ? 1f : (float) transform.getScale();
	}

	/** The rotation of the shape about the z axis, in degrees. */
	public double getRotation() {
		Matrix42 m = getPlacementTransform();
		// atan2(m10, m00) gives the angle about z; a uniform scale cancels out. For example, m00 =
		// 0 and m10 = 1 give 90.
		return Math.toDegrees(Math.atan2(m.m10, m.m00));
	}

	/** The size of the shape along its own x and y axes; in world units unless {@code internal}. */
	public float getSizeX(boolean internal) {
		// The local extent is times the scale: extent 2 and scale 1.5 give 3.
		return localBounds.extentX() * (internal ? 1f : getScale());
	}

	public float getSizeY(boolean internal) {
		return localBounds.extentY() * (internal ? 1f : getScale());
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Closes or opens the shape's ends.
	 *
	 * @param update whether the geometry is recomputed
	 * @param notify whether the shape is marked modified and the views are told
	 */
	public void setClosed(boolean closed, boolean update, boolean notify) {
		// closed is set before updateGeometry, so the recomputed geometry sees it.
		this.closed = closed;
		if (update) {
			updateGeometry();
		}
		if (notify) {
			setModified(true);
			boundsChanged();
		}
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** The shape's label: its comment, else its type name. */
	public String getLabel() {
		// A comment that Checks.isEmpty counts as empty gives the type name.
		return Checks.isEmpty(comment) ? getTypeName() : comment;
	}

	/** Tells the views that the shape's bounds changed. */
	protected void boundsChanged() {
		// A shape made with the no-argument constructor has no bus, so nothing is told.
		if (bus != null) {
			bus.fireChanged();
		}
	}

	/** The keys of the shape's attributes; each shape adds its own. */
	public Stream<PropertyKey> getAttributeKeys() {
		return Stream.empty();
	}

	/** The value of an attribute this class does not know: none. */
	public Object getAttribute(PropertyKey key) {
		// Reached for keys no subclass handles: it logs the class and key as an error and returns
		// null.
		Log.logger.error(getClass().getSimpleName() + ": " + key);
		return null;
	}

	/** Sets an attribute this class does not know: refused. */
	public boolean setAttribute(PropertyKey key, Object value, boolean notify) {
		Log.logger.error(getClass().getSimpleName() + ": " + key);
		return false;
	}

	public Map<PropertyKey, String> getAttributeLabels() {
		// A new map on every call.
		return new HashMap<>();
	}

	public Map<PropertyKey, String> getAttributeHints() {
		return new HashMap<>();
	}

	/** Adds the hint of a length attribute: the unit it is shown in. */
	protected static void addAttributeHint(PropertyKey key, Map<PropertyKey, String> hints) {
		// The hint is the symbol of the default length unit at the time of the call.
		hints.put(key, LengthUnit.getDefault().getSymbol());
	}

	public void addAttributeListener(AttributeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tells of a changed attribute.
	 *
	 * @param modify whether the shape is marked modified
	 * @param notifyListeners whether the attribute listeners are told
	 * @param notifyViews whether the views are told
	 */
	protected void fireAttributeChanged(PropertyKey key, Object oldValue, boolean modify, boolean notifyListeners,
			boolean notifyViews) {
		if (modify) {
			setModified(true);
		}
		if (notifyListeners) {
			// The new value is read here, so the caller must change the attribute before calling.
			// The order is modified flag, then listeners, then views.
			Object newValue = getAttribute(key);
			for (AttributeListener listener : listeners) {
				listener.attributeChanged(key, oldValue, newValue);
			}
		}
		if (notifyViews) {
			boundsChanged();
		}
	}

	/** A transform as text, relative to a reference frame (the world for null), one row after the other. */
	protected static String formatTransform(Matrix42 placement, Matrix4 reference, String separator) {
		Matrix42 relative = new Matrix42(placement);
		if (reference != null) {
			// relative = reference⁻¹ · placement, which is the placement in the reference's frame.
			Matrix42 inverse = new Matrix42(reference);
			inverse.invert();
			inverse.mul(placement);
			relative = inverse;
		}
		// Newlines in the text are replaced by separator, or by "; " when separator is null.
		return Defaults.j(relative).replace("\n", separator == null ? "; " : separator);
	}

	/** The shape's origin in a reference frame (the world for null), as "x y z". */
	protected String formatOrigin(Matrix4 reference) {
		org.jogamp.vecmath.Point3d origin = new org.jogamp.vecmath.Point3d();
		// The origin is the placement applied to (0, 0, 0), which is the placement's translation.
		getPlacementTransform().transform(origin);
		if (reference != null) {
			Matrix4 inverse = new Matrix4(reference);
			inverse.invert();
			// The origin is brought into the reference's frame by the reference's inverse.
			inverse.transform(origin);
		}
		// Locale.US keeps the decimal separator a dot whatever the default locale; four decimals
		// are shown.
		return String.format(Locale.US, "%.4f %.4f %.4f", origin.x, origin.y, origin.z);
	}
}
