package unnamed;

import geometry.Vector32;

/** A frame of axes in the scene (an entity's local axes), with the bounds of the shape it is the frame of. */
public class Frame3 extends Group2 {

	private final Vector32 axisX;
	private final Vector32 axisY;
	private final Vector32 axisZ;

	/** The scene's own axes. */
	public Frame3() {
		this(new Vector32(1, 0, 0), new Vector32(0, 1, 0), new Vector32(0, 0, 1));
	}

	public Frame3(Vector32 axisX, Vector32 axisY, Vector32 axisZ) {
		this.axisX = axisX;
		this.axisY = axisY;
		this.axisZ = axisZ;
	}

	public Vector32 getAxisX() {
		return axisX;
	}

	public Vector32 getAxisY() {
		return axisY;
	}

	public Vector32 getAxisZ() {
		return axisZ;
	}

	/** The frame's origin (world coordinates); the axes above are its x, y and z directions. */
	private final geometry.Point32 origin = new geometry.Point32();

	/** A copy of the frame. */
	public Frame3(Frame3 f) {
		this(new Vector32(f.axisX), new Vector32(f.axisY), new Vector32(f.axisZ));
		origin.set(f.origin);
	}

	public geometry.Point32 getOrigin() {
		// Returns a copy, so a caller cannot move the frame through it.
		return new geometry.Point32(origin);
	}

	/** A frame's centre is its origin. */
	@Override
	public geometry.Point32 getCenter() {
		return getOrigin();
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3d p) {
		origin.set(p);
	}

	public void setOrigin(org.jogamp.vecmath.Tuple3f p) {
		origin.set(p);
	}

	/** Moves the origin to the point (as {@link #setOrigin}). */
	public void setPosition(org.jogamp.vecmath.Tuple3d p) {
		origin.set(p);
	}

	/**
	 * Unlike getOrigin, the axis getters return the frame's own vectors; changing one changes the
	 * frame without recomputing z.
	 */
	public Vector32 getXAxis() {
		return axisX;
	}

	public Vector32 getYAxis() {
		return axisY;
	}

	public Vector32 getZAxis() {
		return axisZ;
	}

	/** The world point of the local coordinates. */
	public geometry.Point32 toWorld(double x, double y, double z) {
		// origin + x·X + y·Y + z·Z; with origin (1, 0, 0) and the scene axes, local (0, 2, 0)
		// gives (1, 2, 0).
		return new geometry.Point32(origin.x + x * axisX.x + y * axisY.x + z * axisZ.x,
				origin.y + x * axisX.y + y * axisY.y + z * axisZ.y, origin.z + x * axisX.z + y * axisY.z + z * axisZ.z);
	}

	/** The local coordinates of a world point along the x, y and z axes. */
	public double localX(double x, double y, double z) {
		// A dot product with the axis; it undoes toWorld only while the axes are unit length and
		// square to each other.
		return (x - origin.x) * axisX.x + (y - origin.y) * axisX.y + (z - origin.z) * axisX.z;
	}

	public double localY(double x, double y, double z) {
		return (x - origin.x) * axisY.x + (y - origin.y) * axisY.y + (z - origin.z) * axisY.z;
	}

	public double localZ(double x, double y, double z) {
		return (x - origin.x) * axisZ.x + (y - origin.y) * axisZ.y + (z - origin.z) * axisZ.z;
	}

	/** A world direction in the frame's axes. */
	public geometry.Vector3 toLocalVector(double x, double y, double z) {
		// Dot products without the origin, since a direction is not moved by the frame's position.
		return new geometry.Vector3(x * axisX.x + y * axisX.y + z * axisX.z, x * axisY.x + y * axisY.y + z * axisY.z,
				x * axisZ.x + y * axisZ.y + z * axisZ.z);
	}

	/**
	 * Sets the x and y axes (z is their cross product); with {@code orthogonalize} y is first made square to x,
	 * with {@code normalize} the axes are made unit length.
	 */
	public void setAxes(org.jogamp.vecmath.Tuple3d x, org.jogamp.vecmath.Tuple3d y, boolean orthogonalize,
			boolean normalize) {
		axisX.set(x);
		axisY.set(y);
		if (orthogonalize) {
			// Subtracts y's part along x; x = (2, 0, 0) and y = (1, 1, 0) give 2 / 4 = 0.5 and y
			// becomes (0, 1, 0). x must not be zero here.
			axisY.scaleAdd(-axisX.dot(axisY) / axisX.lengthSquared(), axisX, axisY);
		}
		if (normalize) {
			axisX.normalize();
			axisY.normalize();
		}
		// z has length |x||y| times the sine of their angle, so it is a unit vector only when both
		// are normalized and square.
		axisZ.cross(axisX, axisY);
	}

	/** The corners of the length x width rectangle centred at local (x, y, z) in the frame's xy plane, in order. */
	public java.util.List<geometry.Point3f> rectangleCorners(double x, double y, double z, double length, double width) {
		// The corners run (-u, -v), (+u, -v), (+u, +v), (-u, +v), anticlockwise seen from the
		// frame's +z.
		double u = length / 2, v = width / 2;
		java.util.List<geometry.Point3f> corners = new java.util.ArrayList<>();
		corners.add(new geometry.Point3f(toWorld(x - u, y - v, z)));
		corners.add(new geometry.Point3f(toWorld(x + u, y - v, z)));
		corners.add(new geometry.Point3f(toWorld(x + u, y + v, z)));
		corners.add(new geometry.Point3f(toWorld(x - u, y + v, z)));
		return corners;
	}

	/** Turns the frame into its inverse: the world frame as seen from this one. */
	public void invert() {
		// The new origin is read first, because localX..Z use the axes and origin that the
		// following lines overwrite. Transposing the axes gives the inverse only for orthonormal
		// axes.
		geometry.Point32 o = new geometry.Point32(localX(0, 0, 0), localY(0, 0, 0), localZ(0, 0, 0));
		Vector32 x = new Vector32(axisX.x, axisY.x, axisZ.x);
		Vector32 y = new Vector32(axisX.y, axisY.y, axisZ.y);
		Vector32 z = new Vector32(axisX.z, axisY.z, axisZ.z);
		axisX.set(x);
		axisY.set(y);
		axisZ.set(z);
		origin.set(o);
	}

	/* ---- as the quad panels (QuadPanel) call them ---- */

	/** The world point of the local coordinates (as {@link #toWorld}). */
	public geometry.Point32 toGlobal(double x, double y, double z) {
		return toWorld(x, y, z);
	}

	/** The world direction of the local direction. */
	public geometry.Vector3 toGlobalVector(double x, double y, double z) {
		return new geometry.Vector3(x * axisX.x + y * axisY.x + z * axisZ.x, x * axisX.y + y * axisY.y + z * axisZ.y,
				x * axisX.z + y * axisY.z + z * axisZ.z);
	}

	/** The local coordinates of the world point. */
	public geometry.Point32 toLocal(geometry.Point32 p) {
		return new geometry.Point32(localX(p.x, p.y, p.z), localY(p.x, p.y, p.z), localZ(p.x, p.y, p.z));
	}

	public geometry.Point3f toLocalFloat(geometry.Point3f p) {
		return new geometry.Point3f(toLocal(new geometry.Point32(p)));
	}

	public void setOriginFloat(geometry.Point3f p) {
		setOrigin(p);
	}

	public geometry.Point32 getOriginPoint() {
		return getOrigin();
	}

	/** The direction the frame faces: its z axis. */
	public geometry.Vector3 getDirection() {
		return new geometry.Vector3(axisZ);
	}

	/** The length of the world direction's part in the frame's xy plane. */
	public double measure(double x, double y, double z) {
		geometry.Vector3 v = toLocalVector(x, y, z);
		return Math.hypot(v.x, v.y);
	}

	/**
	 * Whether the other frame faces the same way (z axes within {@code angle} radians, either sense) and lies in the
	 * same plane (its origin within {@code distance} of this frame's xy plane).
	 */
	public boolean isAligned(Frame3 other, double angle, double distance) {
		// The absolute value counts opposite normals as aligned; the 1e-12 floor keeps a
		// zero-length axis from dividing by zero.
		double cos = Math.abs(axisZ.dot(other.axisZ)) / Math.max(1e-12, axisZ.length() * other.axisZ.length());
		geometry.Point32 o = other.getOrigin();
		// localZ of the other origin is its signed height above this frame's xy plane.
		return cos >= Math.cos(angle) && Math.abs(localZ(o.x, o.y, o.z)) <= distance;
	}

	/** Sets the axes from single precision directions (as {@link #setAxes(org.jogamp.vecmath.Tuple3d, org.jogamp.vecmath.Tuple3d, boolean, boolean)}). */
	public void setAxes(org.jogamp.vecmath.Tuple3f x, org.jogamp.vecmath.Tuple3f y, boolean orthogonalize, boolean normalize) {
		setAxes(new geometry.Vector3(x), new geometry.Vector3(y), orthogonalize, normalize);
	}

	public void moveTo(org.jogamp.vecmath.Tuple3f point) {
		origin.set(point.x, point.y, point.z);
	}

	public geometry.Point3f getOriginF() {
		return new geometry.Point3f(origin);
	}

	/** The frame's z axis (a unit vector): the normal of its xy plane. */
	public Vector32 getAxis() {
		return new Vector32(axisZ);
	}

	public Vector32 getNormal() {
		return getAxis();
	}

	/**
	 * Turns the frame so that its z axis runs along the direction; x is made square to it (the former x where
	 * {@code keepX} and it is not along the direction, else a scene axis) and y completes the frame.
	 */
	public void setAxis(geometry.FloatDirection direction, boolean keepX) {
		org.jogamp.vecmath.Vector3d z = new org.jogamp.vecmath.Vector3d(direction.getX(), direction.getY(), direction.getZ());
		// A zero direction leaves the frame unchanged.
		if (z.lengthSquared() == 0) {
			return;
		}
		z.normalize();
		org.jogamp.vecmath.Vector3d x = new org.jogamp.vecmath.Vector3d(axisX);
		// A former x within about 8 degrees of z would leave almost nothing after the projection
		// below. The scene x is taken instead, or the scene y when z lies near the x axis (|z.x| ≥
		// 0.9).
		if (!keepX || Math.abs(x.dot(z)) > 0.99) {
			x.set(Math.abs(z.x) < 0.9 ? 1 : 0, Math.abs(z.x) < 0.9 ? 0 : 1, 0);
		}
		// x - (x·z)z removes the part of x along z.
		x.scaleAdd(-x.dot(z), z, x);
		x.normalize();
		org.jogamp.vecmath.Vector3d y = new org.jogamp.vecmath.Vector3d();
		// y = z × x makes x × y = z, a right-handed frame.
		y.cross(z, x);
		axisX.set(x);
		axisY.set(y);
		axisZ.set(z);
	}

	/** As {@link #setAxis}. */
	public void setNormal(Vector32 normal, boolean keepX) {
		setAxis(normal, keepX);
	}

	private double along(Vector32 axis, double x, double y, double z) {
		return (x - origin.x) * axis.x + (y - origin.y) * axis.y + (z - origin.z) * axis.z;
	}

	/** The coordinates of a scene point along the frame's x, y and z axes. */
	public double projectX(double x, double y, double z) {
		return along(axisX, x, y, z);
	}

	public double projectY(double x, double y, double z) {
		return along(axisY, x, y, z);
	}

	public double projectZ(double x, double y, double z) {
		return along(axisZ, x, y, z);
	}

	public double localX(org.jogamp.vecmath.Tuple3d p) {
		return projectX(p.x, p.y, p.z);
	}

	public double localY(org.jogamp.vecmath.Tuple3d p) {
		return projectY(p.x, p.y, p.z);
	}

	public double localZ(org.jogamp.vecmath.Tuple3d p) {
		return projectZ(p.x, p.y, p.z);
	}

	/** The scene direction of a direction given along the frame's axes. */
	public geometry.Vector3 toWorldVector(double u, double v, double w) {
		return new geometry.Vector3(u * axisX.x + v * axisY.x + w * axisZ.x, u * axisX.y + v * axisY.y + w * axisZ.y,
				u * axisX.z + v * axisY.z + w * axisZ.z);
	}
}
