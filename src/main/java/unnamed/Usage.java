package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;

/**
 * A constraint of a task to another task (its target) over a span of time: while active, the task is
 * attached to the target (moves with it) or aligned to it (looks at it from an offset).
 */
public class Usage {

	/** The task this constraint links to. */
	public ProjectTask target;
	/**
	 * The name read from a stream; it is shown only while target is null.
	 */
	private String targetName = "";
	private long from;
	private long to;
	private boolean attached;
	private boolean aligned;
	private boolean locked;
	private boolean required;
	/**
	 * These three points are fixed objects: read fills them in place, so references taken from the
	 * getters stay current.
	 */
	private final Point3d position = new Point3d();
	private final Point3d targetPosition = new Point3d();
	private final Point3d offset = new Point3d();
	private Matrix4f preTransform;
	private Matrix4f postTransform;

	/** The constraint's name in a scenario's table; its target's name when it has none. */
	private String label = "";

	public String getLabel() {
		return label.isEmpty() ? getTargetName() : label;
	}

	public void setLabel(String label) {
		// Null is stored as the empty label.
		this.label = label == null ? "" : label;
	}

	/** The name of the target's resource. */
	public String getDetail() {
		return target != null ? target.getResourceName() : "";
	}

	/** The task the constraint links to (its target), as a scenario lists it. */
	public EditableItem getOrigin() {
		return target;
	}

	/** The distance the constraint keeps from its target: its offset's length. */
	public double getValue() {
		// Length of the offset, e.g. (3, 4, 0) gives 5.
		return offset.distance(new Point3d());
	}

	public long getStartTime() {
		return from;
	}

	public long getEndTime() {
		return to;
	}

	/** Sets the span of time the constraint is active in, in milliseconds. */
	public void setSpan(long from, long to) {
		this.from = from;
		this.to = to;
	}

	public String getTargetName() {
		return target != null ? target.getName() : targetName;
	}

	public boolean isActiveAt(long time) {
		// Inclusive at both ends: with from 1000 and to 2000, times 1000 and 2000 are active. If
		// from > to, no time is.
		return time >= from && time <= to;
	}

	public boolean isAttached() {
		return attached;
	}

	public boolean isAligned() {
		return aligned;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public Point3d getPosition() {
		return position;
	}

	public Point3d getTargetPosition() {
		return targetPosition;
	}

	public Point3d getOffset() {
		return offset;
	}

	public Matrix4f getPreTransform() {
		return preTransform;
	}

	public Matrix4f getPostTransform() {
		return postTransform;
	}

	public void write(DataOutputStream dos, String target, boolean b32, Path path) throws IOException {
		// Field order must match read: name, from, to, the three flags, then position,
		// targetPosition, offset as x, y, z doubles.
		dos.writeUTF(getTargetName());
		dos.writeLong(from);
		dos.writeLong(to);
		dos.writeBoolean(attached);
		dos.writeBoolean(aligned);
		dos.writeBoolean(locked);
		for (Point3d p : new Point3d[] { position, targetPosition, offset }) {
			dos.writeDouble(p.x);
			dos.writeDouble(p.y);
			dos.writeDouble(p.z);
		}
	}

	/** The old record form: the target and the span only. */
	public void writeLegacy(DataOutputStream dos, String type, boolean b32, Path path) throws IOException {
		// Same first three fields in the same order as write, so both record forms begin alike.
		dos.writeUTF(getTargetName());
		dos.writeLong(from);
		dos.writeLong(to);
	}

	public void read(DataInputStream dis, String type) throws IOException {
		// Only the name is read; target is left as it is.
		targetName = dis.readUTF();
		from = dis.readLong();
		to = dis.readLong();
		attached = dis.readBoolean();
		aligned = dis.readBoolean();
		locked = dis.readBoolean();
		for (Point3d p : new Point3d[] { position, targetPosition, offset }) p.set(dis.readDouble(), dis.readDouble(), dis.readDouble());
	}
}
