package unnamed;

import geometry.Point3f;
import geometry.Vector32;

/**
 * The geometry of an arc (a ring segment of rectangular section): four points a section (inner bottom, outer
 * bottom, outer top, inner top) at each of {@code segmentCount + 1} angles, their normals, and the centre line's
 * ends with the outward normals of the end caps.
 */
public class ArcParams {

	public Point3f[] points;
	public Vector32[] normals;
	public int segmentCount;
	public Point3f startPoint;
	public Vector32 startNormal;
	public Point3f endPoint;
	public Vector32 endNormal;
	/** The radius of the centre line. */
	public float centerRadius;
	/** Half the radial width of the section. */
	public float radius;
	public float innerBound;
	public float outerBound;

	/** The arc as a closed mesh; without end caps unless {@code closed}. */
	public Shape3 toShape(boolean closed) {
		Shape3 shape = new Shape3();
		// A vertex's index is its position in points, which the quads below rely on.
		for (Point3f p : points) {
			shape.addVertex(p.x, p.y, p.z);
		}
		// Sections a and b are neighbours, each four points long. The quad order sets which way
		// each face points.
		for (int s = 0; s < segmentCount; s++) {
			int a = 4 * s;
			int b = a + 4;
			shape.addQuad(a, b, b + 1, a + 1);
			shape.addQuad(a + 3, a + 2, b + 2, b + 3);
			shape.addQuad(a, a + 3, b + 3, b);
			shape.addQuad(b + 1, b + 2, a + 2, a + 1);
		}
		if (closed) {
			// The start cap uses the first section and the end cap the last, with the points
			// reversed so the two caps face opposite ways.
			shape.addQuad(0, 1, 2, 3);
			int e = 4 * segmentCount;
			shape.addQuad(e + 3, e + 2, e + 1, e);
		}
		return shape;
	}
}
