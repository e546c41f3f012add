package unnamed;

import java.util.List;

import geometry.Vector32;

/** Sets of distinct unit normals: candidate directions of the tracer. */
public final class Normals {

	private Normals() {
	}

	/** Adds the normal (a unit copy with {@code normalize}) unless one within about 2.5 degrees is in already. */
	public static void addDistinct(Vector32 normal, List<Vector32> normals, boolean normalize) {
		// A fresh copy, so the caller's vector is never changed or stored in the list.
		Vector32 n = new Vector32(normal);
		if (normalize) {
			n.normalize();
		}
		for (Vector32 other : normals) {
			// Cosine above 0.999 means an angle under about 2.56 degrees. Dividing by the lengths
			// makes the test hold for vectors that are not unit. Opposite normals stay distinct.
			if (n.dot(other) > 0.999 * n.length() * other.length()) {
				return;
			}
		}
		normals.add(n);
	}

	/**
	 * Unit normals on a cone about the axis (z when null) at the angle from it: four per segment around, with the
	 * axis itself first when {@code withAxis}.
	 */
	public static Vector32[] sampleCone(int segments, Vector32 axis, double angle, boolean withAxis) {
		Frame3 frame = new Frame3();
		frame.setAxis(axis != null ? axis : new Vector32(0, 0, 1), false);
		// At least one segment, so never fewer than four directions; 3 segments give 12 directions
		// 30 degrees apart.
		int count = 4 * Math.max(1, segments);
		Vector32[] result = new Vector32[count + (withAxis ? 1 : 0)];
		int k = 0;
		if (withAxis) {
			result[k++] = frame.getAxis();
		}
		for (int i = 0; i < count; i++) {
			double a = 2 * Math.PI * i / count;
			// Each direction lies cos(angle) along the axis and sin(angle) across it; an angle of
			// 0 gives count copies of the axis.
			geometry.Vector3 v = frame.toWorldVector(Math.sin(angle) * Math.cos(a), Math.sin(angle) * Math.sin(a),
					Math.cos(angle));
			result[k++] = new Vector32(v);
		}
		return result;
	}
}
