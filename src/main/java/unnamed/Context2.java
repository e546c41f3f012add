package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Vector3;
import geometry.Matrix4;

/**
 * The context of a located document: its placement in the world (a rotation and a shift), its render
 * thread and the storage of the image sets made in it.
 */
public class Context2 {

	/** Stores image sets of the context. */
	public static class Storage {
		private final List<ImageSet> stored = new ArrayList<>();

		public void store(ImageSet set, SaveContext context, SaveOptions options, boolean notify, int index,
				Object parent) {
			// An index outside 0..size appends instead of failing. For example, with 3 sets
			// stored, an index of 3 or 7 adds at the end, as -1 does.
			if (index < 0 || index > stored.size()) {
				stored.add(set);
			} else {
				stored.add(index, set);
			}
		}

		public List<ImageSet> getStored() {
			return stored;
		}
	}

	private final org.jogamp.vecmath.Matrix3d rotation = new org.jogamp.vecmath.Matrix3d();
	private final Vector3 shift = new Vector3();
	private RenderThread renderThread;
	private final Storage storage = new Storage();

	public Context2() {
		// The placement starts with no rotation and no shift until setPlacement is called.
		rotation.setIdentity();
	}

	public void setPlacement(org.jogamp.vecmath.Matrix3d rotation, Vector3 shift) {
		// Matrix3d.set copies the values into the held matrix, so the caller's rotation may change
		// afterwards without moving the context.
		this.rotation.set(rotation);
		this.shift.set(shift);
	}

	public RenderThread getRenderThread() {
		return renderThread;
	}

	public void setRenderThread(RenderThread renderThread) {
		this.renderThread = renderThread;
	}

	public Storage getStorage() {
		return storage;
	}

	/** A direction of the context in world axes. */
	public Vector3 toWorld(Vector3 local) {
		Vector3 v = new Vector3(local);
		rotation.transform(v);
		return v;
	}

	/** A direction of the world in the context's axes. */
	public Vector3 toLocal(Vector3 world) {
		org.jogamp.vecmath.Matrix3d inverse = new org.jogamp.vecmath.Matrix3d(rotation);
		// The transpose is the inverse only while the matrix is a pure rotation.
		inverse.transpose();
		Vector3 v = new Vector3(world);
		inverse.transform(v);
		return v;
	}

	public Point3 toWorld(Point3 local) {
		Vector3 v = toWorld(new Vector3(local));
		// The point is rotated first, then shifted; toLocal undoes these steps in the reverse
		// order.
		return new Point3(v.x + shift.x, v.y + shift.y, v.z + shift.z);
	}

	public Point3 toLocal(Point3 world) {
		// The shift is taken off before the inverse rotation, the reverse of toWorld.
		Vector3 v = toLocal(new Vector3(world.x - shift.x, world.y - shift.y, world.z - shift.z));
		return new Point3(v.x, v.y, v.z);
	}

	public SaveContext createSaveContext() {
		return new SaveContext(java.io.OutputStream.nullOutputStream(), "", 0);
	}
}
