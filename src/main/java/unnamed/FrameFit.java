package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/** Principal axes of point sets: the frame along a cloud's longest extent, and the eigen solver behind it. */
public final class FrameFit {

	private FrameFit() {
	}

	/** The frame at the centroid of the points with its z axis along their longest extent; null under two points. */
	public static Frame3 fit(List<? extends Tuple3d> points) {
		double[][] axes = principal(points);
		if (axes == null) {
			return null;
		}
		Frame3 frame = new Frame3();
		frame.setOrigin(new geometry.Point32(axes[0]));
		// axes[1] is the longest-extent direction; passing false makes x come from a scene axis.
		frame.setAxis(new geometry.Vector32(axes[1][0], axes[1][1], axes[1][2]), false);
		return frame;
	}

	/**
	 * The centroid of the points, then the unit eigenvectors of their covariance from the largest eigenvalue to the
	 * smallest, then the three eigenvalues (rows 0 to 4); null under two points.
	 */
	public static double[][] principal(List<? extends Tuple3d> points) {
		if (points == null || points.size() < 2) {
			return null;
		}
		double[] c = new double[3];
		for (Tuple3d p : points) {
			// Dividing each term by the count makes the sum the mean.
			c[0] += p.x / points.size();
			c[1] += p.y / points.size();
			c[2] += p.z / points.size();
		}
		double[][] m = new double[3][3];
		for (Tuple3d p : points) {
			double[] d = { p.x - c[0], p.y - c[1], p.z - c[2] };
			for (int r = 0; r < 3; r++) {
				for (int s = 0; s < 3; s++) {
					// m sums the outer products without dividing by the count; its eigenvectors
					// are those of the covariance, and row 4 holds count times the covariance's
					// eigenvalues.
					m[r][s] += d[r] * d[s];
				}
			}
		}
		double[][] v = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		// Jacobi rotations until the off-diagonal terms vanish
		for (int sweep = 0; sweep < 50; sweep++) {
			for (int p = 0; p < 2; p++) {
				for (int q = p + 1; q < 3; q++) {
					if (Math.abs(m[p][q]) < 1e-18) {
						continue;
					}
					double theta = (m[q][q] - m[p][p]) / (2 * m[p][q]);
					// The smaller root of t² + 2θt - 1 = 0 keeps the rotation angle within 45
					// degrees for numerical stability.
					double t = (theta >= 0 ? 1 : -1) / (Math.abs(theta) + Math.sqrt(theta * theta + 1));
					double cs = 1 / Math.sqrt(t * t + 1), sn = t * cs;
					// Rotates columns p and q of m, then rows, then the columns of v, which
					// collect the rotations and end as the eigenvectors.
					for (int k = 0; k < 3; k++) {
						double a = m[k][p], b = m[k][q];
						m[k][p] = cs * a - sn * b;
						m[k][q] = sn * a + cs * b;
					}
					for (int k = 0; k < 3; k++) {
						double a = m[p][k], b = m[q][k];
						m[p][k] = cs * a - sn * b;
						m[q][k] = sn * a + cs * b;
					}
					for (int k = 0; k < 3; k++) {
						double a = v[k][p], b = v[k][q];
						v[k][p] = cs * a - sn * b;
						v[k][q] = sn * a + cs * b;
					}
				}
			}
		}
		Integer[] order = { 0, 1, 2 };
		// Orders the columns by their diagonal value, largest first.
		java.util.Arrays.sort(order, (a, b) -> Double.compare(m[b][b], m[a][a]));
		double[][] result = new double[5][];
		result[0] = c;
		for (int i = 0; i < 3; i++) {
			int col = order[i];
			result[i + 1] = new double[] { v[0][col], v[1][col], v[2][col] };
		}
		result[4] = new double[] { m[order[0]][order[0]], m[order[1]][order[1]], m[order[2]][order[2]] };
		return result;
	}
}
