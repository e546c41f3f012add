package unnamed;

import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;

/**
 * A constraint of a task's date to a point: a named reference of some kind, with a point (x, y, z)
 * relative to the resource it is resolved against.
 */
public class Argument {

	/**
	 * May be null; getChangeType then treats the argument as user-defined.
	 */
	private ArgumentKind kind;
	private String name = "";
	private long id;
	private double x, y, z;
	private boolean relative;
	private String target = "";
	private boolean enabled = true;

	public Argument() {
	}

	public Argument(ArgumentKind kind, String name, long id, double x, double y, double z, boolean relative,
			String target, boolean enabled) {
		this.kind = kind;
		this.name = name;
		this.id = id;
		this.x = x;
		this.y = y;
		this.z = z;
		this.relative = relative;
		this.target = target;
		this.enabled = enabled;
	}

	public String getName() {
		return name;
	}

	public ArgumentKind getKind() {
		return kind;
	}

	/** The point of this argument; when relative, moved by the resource's current translation. */
	public Point3d resolve(Definition resource) {
		// A new point each call, so the stored point never changes.
		Point3d p = new Point3d(x, y, z);
		// Only the translation column is added; rotation and scale are ignored. A point of (1,0,0)
		// with a translation of (5,0,0) gives (6,0,0).
		if (relative && resource != null && resource.getTransform() != null) {
			Matrix4f t = resource.getTransform();
			p.x += t.m03;
			p.y += t.m13;
			p.z += t.m23;
		}
		return p;
	}

	/**
	 * Not set by the full constructor: these default to false and empty unless copied or set.
	 */
	private boolean shared;
	private String comment = "";

	/** The kind of change the argument stands for; one of no kind was added by the user. */
	public ArgumentKind getChangeType() {
		return kind == null ? ArgumentKind.USER_DEFINED : kind;
	}

	/** Whether more than the point of the argument may be changed: only of one the user defined. */
	public boolean isModifiable() {
		return getChangeType() == ArgumentKind.USER_DEFINED;
	}

	/** The key the argument is kept under in its item: its name. */
	public String getKey() {
		// The key is the name, so setName also changes the key.
		return name;
	}

	/** The argument's value: its point. */
	public Point3d getValue() {
		// A copy, so changing it leaves the argument alone.
		return new Point3d(x, y, z);
	}

	public void setValue(Point3d value) {
		// Only the coordinates are taken; the given point is not kept.
		x = value.x;
		y = value.y;
		z = value.z;
	}

	/** Takes every field of the other argument. */
	public void copyFrom(Argument other) {
		// This also copies the shared flag and comment, which the full constructor leaves at their
		// defaults.
		kind = other.kind;
		name = other.name;
		id = other.id;
		x = other.x;
		y = other.y;
		z = other.z;
		relative = other.relative;
		target = other.target;
		enabled = other.enabled;
		shared = other.shared;
		comment = other.comment;
	}

	public long getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRelative() {
		return relative;
	}

	public void setRelative(boolean relative) {
		this.relative = relative;
	}

	/** Whether the argument is shown to other items. */
	public boolean isPublic() {
		return shared;
	}

	public void setPublic(boolean shared) {
		this.shared = shared;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
