package unnamed;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

import geometry.Point3;
import geometry.Vector3;

/** A frame of axes at an origin: its x and y axes, z their cross product; as a 4x4 matrix. */
public class Frame {

	/**
	 * The default x, y and z axes with a zero origin make toMatrix the identity until setOrigin or
	 * setAxes is called.
	 */
	private final Point3 origin = new Point3();
	private final Vector3d xAxis = new Vector3d(1, 0, 0);
	private final Vector3d yAxis = new Vector3d(0, 1, 0);
	private final Vector3d zAxis = new Vector3d(0, 0, 1);

	public void setOrigin(Tuple3d origin) {
		this.origin.set(origin);
	}

	/** Sets the x and y axes (normalized unless told they are), z being x cross y. */
	public void setAxes(Vector3 x, Vector3 y, boolean xNormalized, boolean yNormalized) {
		xAxis.set(x);
		yAxis.set(y);
		if (!xNormalized) {
			xAxis.normalize();
		}
		if (!yNormalized) {
			yAxis.normalize();
		}
		// x and y are not made square to each other, so z is normalized here on its own; x and y
		// keep whatever angle the caller gave.
		zAxis.cross(xAxis, yAxis);
		zAxis.normalize();
	}

	public geometry.Matrix4 toMatrix() {
		// The axes fill the first three columns and the origin the fourth, so the matrix maps
		// frame coordinates into the parent's.
		return new geometry.Matrix4(new Matrix4d(xAxis.x, yAxis.x, zAxis.x, origin.x,
				xAxis.y, yAxis.y, zAxis.y, origin.y,
				xAxis.z, yAxis.z, zAxis.z, origin.z,
				0, 0, 0, 1));
	}
}
