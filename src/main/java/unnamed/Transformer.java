package unnamed;

import org.jogamp.vecmath.Tuple3d;

import geometry.Point3;
import geometry.Vector3;

/** Moves points and directions between the world and a context's axes; also a camera shift. */
public class Transformer {

	private final Vector3 shift;

	public Transformer(Vector3 shift) {
		this.shift = shift;
	}

	public Vector3 getShift() {
		return shift;
	}

	/** A world direction (or point, as a vector) in the context's axes. */
	public static Vector3 toLocal(Tuple3d world, Context2 context) {
		Vector3 v = new Vector3(world);
		// A null context leaves the vector in world axes.
		return context == null ? v : context.toLocal(v);
	}

	/** A world direction in the axes of an element's entity, which carries no placement of its own: unchanged. */
	public static Vector3 toLocal(Tuple3d world, Entity entity) {
		// The entity is not read; the result is always a fresh copy of the world tuple.
		return new Vector3(world);
	}

	public static Point3 toGlobal(Point3 local, Context2 context) {
		// Without a context the point is copied, so the result never shares the input object.
		return context == null ? new Point3(local.x, local.y, local.z) : context.toWorld(local);
	}
}
