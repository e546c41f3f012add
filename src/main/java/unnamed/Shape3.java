package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

import geometry.Matrix4;

/** A solid as a triangle mesh: its vertices and, three indices a triangle, its faces. */
public class Shape3 {

	private final List<Point3d> vertices = new ArrayList<>();
	private final List<int[]> triangles = new ArrayList<>();

	/** Adds a vertex; returns its index. */
	public int addVertex(double x, double y, double z) {
		vertices.add(new Point3d(x, y, z));
		// Indices are 0-based in the order vertices are added, so the third vertex is 2.
		return vertices.size() - 1;
	}

	public void addTriangle(int a, int b, int c) {
		// Indices are stored as given; they refer to the values addVertex returned.
		triangles.add(new int[] { a, b, c });
	}

	/** Adds the quad a-b-c-d as two triangles. */
	public void addQuad(int a, int b, int c, int d) {
		addTriangle(a, b, c);
		// The quad is split along the diagonal a-c into (a, b, c) and (a, c, d), both keeping the
		// winding of a-b-c-d.
		addTriangle(a, c, d);
	}

	public List<Point3d> getVertices() {
		return vertices;
	}

	public List<int[]> getTriangles() {
		return triangles;
	}

	/** Moves every vertex by the transform. */
	public void applyTransform(Matrix4 transform) {
		for (Point3d vertex : vertices) {
			// Vertices are changed in place, so lists obtained from getVertices see the move.
			transform.transform(vertex);
		}
	}
}
