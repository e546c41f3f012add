package unnamed;

import geometry.Matrix42;
import geometry.Point3f;
import geometry.Vector3;
import geometry.Vector32;

import annotations.NonNull;

import javafx.util.Pair;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import org.jogamp.vecmath.AxisAngle4d;

/**
 * Represents a single manipulation of a point in 3D space. Stores the
 * transform and the rotation or position move, with methods to compute
 * movement deltas and to apply the manipulation animation over time.
 */
public class Manipulation implements JsonConvertible {

	public static final int DEFAULT_SPEED = 1;
	public static final int ANGLE_DIVISOR = 30;
	private Matrix42 transform;
	private int duration = 0;
	private boolean animated;
	private boolean locked;
	private boolean finished;
	private boolean snap = false;
	private Vector32 axis;
	private double speed;
	private Vector32 pivot;
	private Point3f position;

	public boolean isFinished() {
		return finished;
	}

	public void setFinished() {
		finished = true;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked() {
		locked = true;
	}

	/** Creates an empty manipulation with no transform set. */
	public Manipulation() {
	}

	/**
	 * Creates a manipulation by reading its state from a JSON object.
	 *
	 * @param jso the JSON object to read the manipulation from
	 */
	public Manipulation(JsonObject jso) {
		readJson(jso);
	}

	/**
	 * Sets the transform to use for this manipulation.
	 *
	 * @param mat the transform matrix
	 */
	public void setTransform(@NonNull Matrix42 mat) {
		transform = new Matrix42(mat);
	}

	/**
	 * Returns the transform set for this manipulation, if any.
	 *
	 * @return the transform, or {@code null} if none set
	 */
	public Matrix42 getTransform() {
		return transform;
	}

	/**
	 * Returns the position associated with this manipulation, or {@code null}
	 * if none is set.
	 *
	 * @return the position, or {@code null}
	 */
	public Point3f getPosition() {
		return position;
	}

	/**
	 * Sets the position associated with this manipulation.
	 *
	 * @param pos the position to store
	 */
	public void setPosition(
			@NonNull Point3f pos
	) {
		position = new Point3f(pos);
	}

	/**
	 * Sets the axis of rotation of this manipulation.
	 *
	 * @param v the rotation axis vector
	 */
	public void setAxis(@NonNull Vector32 v) {
		axis = new Vector32(v);
	}

	/**
	 * Sets the speed for the movement.
	 *
	 * @param v the speed value
	 */
	public void setSpeed(
			double v
	) {
		this.speed = v;
	}

	/**
	 * Sets the pivot vector of this manipulation.
	 *
	 * @param v the pivot vector
	 */
	public void setPivot(
			@NonNull Vector32 v
	) {
		pivot = new Vector32(v);
	}

	/**
	 * The duration in milliseconds to interpolate this manipulation in time.
	 *
	 * @return the duration, in milliseconds
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * Sets the duration in milliseconds to interpolate this manipulation in
	 * time.
	 *
	 * @param v the duration in milliseconds
	 */
	public void setDuration(int v) {
		duration = v;
	}

	/**
	 * Returns whether this manipulation is animated.
	 *
	 * @return {@code true} if animated
	 */
	public boolean isAnimated() {
		return animated;
	}

	/**
	 * Returns whether non-trivial rotations are replaced by their
	 * complementary rotation.
	 *
	 * @return {@code true} if snapping is enabled
	 */
	public boolean isSnap() {
		return snap;
	}

	/**
	 * Sets whether non-trivial rotations are replaced by their
	 * complementary rotation.
	 *
	 * @param s {@code true} to enable rotation snapping
	 */
	public void setSnap(boolean s) {
		snap = s;
	}

	/**
	 * Computes movement and rotation deltas between this manipulation's
	 * transform and another one.
	 *
	 * @param other the other manipulation to compare against (must be non-null)
	 * @return a pair with the rotation and the translation computed
	 * between the other manipulation and this one
	 */
	public Pair<AxisAngle4d, Vector32> computeDelta(
			@NonNull Manipulation other
	) {
		Matrix42 otherTransform = other.getTransform();
		// if no transform is set, assume identity
		if (otherTransform == null) {
			otherTransform = Defaults.newIdentity();
		}

		// invert the other transform
		Matrix42 invOther = Defaults.l(otherTransform);
		// combine this transform with the inverse of the other to get the
		// movement delta
		Matrix42 movement = Defaults.a(new Matrix42[]{transform, invOther});

		// compute the other position transformed by the movement
		Point3f thisPos = other.getPosition();
		Point3f thisPosTransformed = new Point3f(thisPos);
		movement.transform(thisPosTransformed);

		// compute the translation vector between the two positions
		Vector32 movePos = MathUtil.b(thisPos,
				thisPosTransformed);

		// angle of rotation from the other transform to this one
		AxisAngle4d moveRot = Defaults.a(otherTransform,
				transform);

		if (snap && Math.abs(moveRot.getAngle()) > MathUtil.a(0.01)) {
			invertAngle(moveRot);
		}

		return new Pair<>(moveRot, movePos);
	}

	/**
	 * Computes movement and rotation deltas for moving some object from
	 * this manipulation's state to the destination specified by another
	 * manipulation (inverse of {@link #computeDelta(Manipulation)}).
	 *
	 * @param other the destination manipulation (must be non-null)
	 * @return a pair with the rotation angle and translation computed
	 * to move from this manipulation State to the other
	 */
	public Pair<AxisAngle4d, Vector32> computeInverseDelta(
			@NonNull Manipulation other
	) {
		Matrix42 otherTransform = other.getTransform();
		// if no transform is set, assume identity
		if (otherTransform == null) {
			otherTransform = Defaults.newIdentity();
		}

		// invert this transform
		Matrix42 invOther = Defaults.l(this.transform);
		// combine the other transform with the inverse of this one to get
		// the movement delta
		Matrix42 movement = Defaults.a(new Matrix42[]{otherTransform, invOther});

		// compute this position transformed by the movement
		Point3f thisPos = getPosition();
		Point3f thisPosTransformed = new Point3f(thisPos);
		movement.transform(thisPosTransformed);

		// compute the translation vector between the two positions
		Vector32 movePos = MathUtil.b(thisPos,
				thisPosTransformed);

		// angle of rotation from this transform to the other
		AxisAngle4d moveRot = Defaults.a(transform,
				otherTransform);

		if (snap && Math.abs(moveRot.getAngle()) > MathUtil.a(0.01)) {
			invertAngle(moveRot);
		}

		return new Pair<>(moveRot, movePos);
	}

	/**
	 * Inverts the angle within an axis-angle representation to choose
	 * the complementary rotation with the opposite direction.
	 *
	 * @param rot the axis-angle to modify in place
	 */
	private void invertAngle(
			@NonNull AxisAngle4d rot
	) {
		// inverse rotation
		rot.set(-rot.x, -rot.y, -rot.z, 2.0 * Math.PI - rot.getAngle());
	}

	/**
	 * Configures this manipulation as a blend starting from the given
	 * manipulation to this one.
	 *
	 * @param prev the previous manipulation to animate from (must be non-null)
	 * @param isAnim whether this manipulation is animated
	 */
	public void blendFrom(
			@NonNull Manipulation prev,
			boolean isAnim
	) {
		animated = isAnim;
		Pair<AxisAngle4d, Vector32> delta = computeDelta(
				prev);
		AxisAngle4d rot = delta.getKey();
		Vector32 move = delta.getValue();

		// compute duration as the max of both the angle delta with an angle
		// tolerance at the default speed and move delta with a translation
		// tolerance at the default speed
		if (isAnim) {
			double angleDuration = MathUtil.b(rot.angle) / (double)
					ANGLE_DIVISOR;
			double moveDuration = move.length() / (double) DEFAULT_SPEED;
			double maxDuration = Math.max(moveDuration, angleDuration);
			duration = (int) (maxDuration * 1000);
		}

		Vector3 axis = new Vector3(rot.x,
				rot.y, rot.z);
		setAxis(new Vector32(axis));
		setSpeed(rot.getAngle());
		setPivot(move);
	}

	/**
	 * Configures this manipulation as a blend starting from this one to
	 * the given manipulation.
	 *
	 * @param next the target manipulation to reach (must be non-null)
	 * @param isAnim whether this manipulation is animated
	 */
	public void blendTo(
			@NonNull Manipulation next,
			boolean isAnim
	) {
		animated = isAnim;
		Pair<AxisAngle4d, Vector32> delta = computeInverseDelta(
				next);
		AxisAngle4d rot = delta.getKey();
		Vector32 move = delta.getValue();

		// compute duration as the max of both the angle delta with an angle
		// tolerance at the default speed and move delta with a translation
		// tolerance at the default speed
		if (isAnim) {
			double angleDuration = MathUtil.b(rot.angle) / (double)
					ANGLE_DIVISOR;
			double moveDuration = move.length() / (double) DEFAULT_SPEED;
			double maxDuration = Math.max(moveDuration, angleDuration);
			duration = (int) (maxDuration * 1000);
		}

		Vector3 axis = new Vector3(rot.x,
				rot.y, rot.z);
		setAxis(new Vector32(axis));
		setSpeed(rot.getAngle());
		setPivot(move);
	}

	/**
	 * Draws this manipulation at the given frame index.
	 *
	 * @param p the group to draw with (must be non-null)
	 * @param animationOrigin the animation origin point
	 * @param frame the frame index to draw at
	 */
	public void draw(
			@NonNull Group3 p,
			Point3f animationOrigin,
			int frame
	) {
		p.poseAt(frame, pivot, speed,
				axis, animationOrigin, duration, "");
	}

	private static final String[] jsonKeys;

	@Override
	public boolean writeJson(JsonObjectBuilder jso) {
		var j = jsonKeys;

		jso.add(j[10], isFinished())
				.add(j[12], isLocked())
				.add(j[0], isSnap())
				.add(j[8], getDuration())
				.add(j[11], isAnimated())
				;

		if (getTransform() != null)
			// write the transform
			jso.add(j[5],
					Defaults.j(JsonCodec.b(getTransform()))
			);

		if (getPosition() != null)
			// write the position
			jso.add(j[6],
					toJsonArray(JsonCodec.c(getPosition())));

		return false;
	}

	public static JsonArray toJsonArray(Point3f p) {
		return Json.createArrayBuilder()
				.add(p.x)
				.add(p.y)
				.add(p.z)
				.build();
	}

	@Override
	public boolean readJson(JsonObject jso) {
		var j = jsonKeys;

		// read the finished flag
		finished = jso.getBoolean(j[7]);

		// read the locked flag
		locked = jso.getBoolean(j[14]);

		// read the snap flag
		setSnap(jso.getBoolean(j[15]));

		// read the duration
		setDuration(jso.getInt(j[13]));

		// read the animated flag
		animated = jso.getBoolean(j[1]);

		if (jso.containsKey(j[2])) {
			// read the 3D transform
			Matrix42 mat32 = Defaults.e();
			for (String line : jso.getJsonString(j[5]).getString()
					.split("\n")
			) {
				Defaults.b(line.split(j[3]), mat32);
			}
			setTransform(JsonCodec.a(mat32));
		}

		// read the position if any
		if (jso.containsKey(j[9])) {
			setPosition(
					JsonCodec.d(parseVector(jso.getJsonArray(j[6])))
			);
		}

		return false;
	}

	/**
	 * Reads a 3D point from a JSON array.
	 *
	 * @param ja the JSON array containing 3 elements
	 * @return the parsed point
	 * @throws IllegalArgumentException if the array is not of size 3
	 */
	public static Point3f parseVector(JsonArray ja) {
		if (ja.size() != 3) {
			throw new IllegalArgumentException(jsonKeys[4]);
		}
		float x = ja.getJsonNumber(0).bigDecimalValue().floatValue();
		float y = ja.getJsonNumber(1).bigDecimalValue().floatValue();
		float z = ja.getJsonNumber(2).bigDecimalValue().floatValue();

		return new Point3f(x, y, z);
	}

	static {
		String[] keys = new String[16];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 9;
		int offset = -1;
		int key = 38;
		boolean secondPart = false;

		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + partLength)
					.toCharArray();
			int pos = 0;
			do {
				int mask = pos % 7 == 0 ? 41 :
						pos % 7 == 1 ? 74 :
								pos % 7 == 2 ? 20 :
										pos % 7 == 3 ? 109 :
												pos % 7 == 4 ? 100 :
														pos % 7 == 5 ? 70 :
																19;
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			keys[count++] = new String(chars).intern();

			offset += partLength;
			if (offset < dataLength) {
				// the next character holds the length of the following entry
				partLength = data.charAt(offset);
			} else if (secondPart) {
				jsonKeys = keys;
				break;
			} else {
				data = "";
				dataLength = data.length();
				partLength = 19;
				offset = -1;
				key = 120;
				secondPart = true;
			}
		}
	}

}
