package geometry;

import org.jogamp.vecmath.Point3d;

/** A point of space (doubles). */
public class Point3 extends Point3d {
	private static final long serialVersionUID = 1L;

	public Point3() {
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}
}
