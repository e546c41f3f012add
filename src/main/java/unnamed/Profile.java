package unnamed;

import geometry.Point32;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;

/**
 * An item of a document that has a cross-section profile (a pipe, a beam ...), as a reader or the shape tracer
 * builds it: a straight round shape from one end to the other with a radius (half its width).
 */
public class Profile extends ClassKind {

	private final Node owner;
	/**
	 * Always two points, changed in place. Index 0 is the start and 1 the end; any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private final Point32[] ends = { new Point32(), new Point32() };
	private double radius;
	private PageSpec display = new PageSpec(true, false, false);

	/** A profile held by the owner (null: none) and made in the frame of the settings. */
	public Profile(Node owner, ConnectionSettings settings) {
		this.owner = owner;
		setSettings(settings);
	}

	public Node getOwner() {
		return owner;
	}

	/** Sets both ends and the radius. */
	public void setEnds(Tuple3d start, Tuple3d end, double radius) {
		// Copies the coordinates, so the callers' tuples are not held.
		ends[0].set(start);
		ends[1].set(end);
		// Bounds stay stale until rebuild or finish.
		this.radius = radius;
	}

	/** As {@link #setEnds}. */
	public void setSegment(Tuple3d start, Tuple3d end, double radius) {
		setEnds(start, end, radius);
	}

	/** As {@link #setEnds}. */
	public void define(Tuple3d start, Tuple3d end, double radius) {
		setEnds(start, end, radius);
	}

	public void setEnd(int index, Tuple3d point) {
		ends[index].set(point);
	}

	/** An end (0 the start, 1 the end); in the document through the item's frame if {@code world}. */
	public Point32 getEnd(int index, boolean world) {
		// A copy, so the frame transform never moves a stored end.
		Point32 p = new Point32(ends[index]);
		if (world) {
			getFrame().transform(p);
		}
		return p;
	}

	/** As {@link #getEnd}, as a float point. */
	public Point3f getPoint(int index, boolean world) {
		Point32 p = getEnd(index, world);
		// Narrowed to float, losing double precision.
		return new Point3f((float) p.x, (float) p.y, (float) p.z);
	}

	/** The end point (end 1). */
	public Point3f getEndpoint(boolean world) {
		return getPoint(1, world);
	}

	/** The unit direction from the start to the end. */
	public geometry.Vector3 getAxis(boolean world) {
		return MathUtil.direction(getEnd(0, world), getEnd(1, world));
	}

	public Point32 getCenter(boolean world) {
		return MathUtil.midpoint(getEnd(0, world), getEnd(1, world));
	}

	public float getLength(boolean world) {
		return (float) getEnd(0, world).distance(getEnd(1, world));
	}

	/** The width: twice the radius. */
	public float getWidth(boolean world) {
		// The radius is used as stored. world does not scale it, unlike the length.
		return (float) (2 * radius);
	}

	public float getDiameter(boolean world) {
		return getWidth(world);
	}

	/** The thickness across the profile: its diameter. */
	public float getThickness(boolean world) {
		return getWidth(world);
	}

	/** Sets the bounds to the box about both ends grown by the radius. */
	public void updateBounds() {
		float r = (float) radius;
		// An axis-aligned box in own coordinates. Ends (0,0,0) and (4,0,0) with radius 1 give
		// (-1,-1,-1) to (5,1,1).
		setBounds(new org.jogamp.vecmath.Point3f((float) Math.min(ends[0].x, ends[1].x) - r,
				(float) Math.min(ends[0].y, ends[1].y) - r, (float) Math.min(ends[0].z, ends[1].z) - r),
				new org.jogamp.vecmath.Point3f((float) Math.max(ends[0].x, ends[1].x) + r,
						(float) Math.max(ends[0].y, ends[1].y) + r, (float) Math.max(ends[0].z, ends[1].z) + r));
	}

	/** Brings the derived values (the bounds) up to date after the ends changed. */
	public void rebuild() {
		updateBounds();
	}

	@Override
	public void finish() {
		// Bounds are brought up to date before the superclass finishes.
		rebuild();
		super.finish();
	}

	public void setDisplay(PageSpec display) {
		this.display = display;
	}

	public boolean isVisible() {
		return display.isVisible();
	}

	public boolean isShaded() {
		return display.isShaded();
	}

	public boolean isTransparent() {
		return display.isTransparent();
	}

	/** Whether the point (own coordinates) is within the radius of the segment between the ends. */
	@Override
	public boolean contains(double x, double y, double z) {
		// Distance to the segment, so the shape has round caps past the ends. The radius itself is
		// inside.
		return Curve.distanceToSegment(new Point32(x, y, z), ends[0], ends[1]) <= radius;
	}

	@Override
	public double distanceTo(Point32 point) {
		// Distance to the surface. It is 0 on it and positive both inside and out; a point on the
		// axis gives the radius.
		return Math.abs(Curve.distanceToSegment(point, ends[0], ends[1]) - radius);
	}
}
