package unnamed;

import java.util.List;

import geometry.Point32;

/**
 * Fits a circular route through points: a circle in the horizontal (x, y) plane at the points' mean height,
 * whose distance to the points is least.
 */
public class RouteSolver {

    private static final int ITERATIONS = 50;

    private double[] result;

    /** Fits the route through the points; false when they do not fix a circle (fewer than 3, or in a line). */
    public boolean solve(List<? extends PointSample> points) {
        // The algebraic fit gives the starting point, and Gauss-Newton then refines it.
        double[] fit = fitAlgebraic(points);
        if (fit == null) {
            return false;
        }
        result = refine(points, fit[0], fit[1], fit[2], fit[3]);
        return result != null;
    }

    /** The centre's x, y and z and the radius of the last fit. */
    public double[] getResult() {
        return result == null ? null : result.clone();
    }

    /** Refits a route through the points, starting from a centre and radius; null when it does not converge. */
    public static RouteSolution solveAround(Point32 start, double radius, List<? extends PointSample> points,
            Object hint) {
        // Fewer than three points cannot fix a circle.
        if (points.size() < 3) {
            return null;
        }
        // z is always the points' mean height, not the start's z.
        double[] fit = refine(points, start.x, start.y, meanZ(points), radius);
        return fit == null ? null : new RouteSolution(fit);
    }

    /** Kasa's fit: x^2 + y^2 + D x + E y + F = 0 by least squares. */
    private static double[] fitAlgebraic(List<? extends PointSample> points) {
        if (points.size() < 3) {
            return null;
        }
        // These are the normal equations for rows (x, y, 1) with right side -(x^2 + y^2) and
        // unknowns D, E and F.
        double[][] a = new double[3][3];
        double[] b = new double[3];
        for (PointSample sample : points) {
            Point32 p = sample.getPosition();
            double[] row = {p.x, p.y, 1.0};
            double rhs = -(p.x * p.x + p.y * p.y);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    a[i][j] += row[i] * row[j];
                }
                b[i] += row[i] * rhs;
            }
        }
        double[] s = solve3(a, b);
        if (s == null) {
            return null;
        }
        // The centre is (-D/2, -E/2) and r^2 = cx^2 + cy^2 - F. For example, points on the circle
        // of radius 2 around (1, 0) give D = -2, E = 0, F = -3, so r^2 = 1 + 3 = 4.
        double cx = -s[0] / 2, cy = -s[1] / 2;
        double r2 = cx * cx + cy * cy - s[2];
        // A zero or negative r^2 means no real circle, so the result is null.
        return r2 <= 0 ? null : new double[] {cx, cy, meanZ(points), Math.sqrt(r2)};
    }

    /** Gauss-Newton steps on the distances of the points to the circle. */
    private static double[] refine(List<? extends PointSample> points, double cx, double cy, double cz, double r) {
        for (int k = 0; k < ITERATIONS; k++) {
            double[][] a = new double[3][3];
            double[] b = new double[3];
            for (PointSample sample : points) {
                Point32 p = sample.getPosition();
                double dx = cx - p.x, dy = cy - p.y;
                double d = Math.hypot(dx, dy);
                // A point at the centre has no direction to the circle, so the fit fails.
                if (d == 0) {
                    return null;
                }
                // The Jacobian of d - r with respect to cx, cy and r.
                double[] j = {dx / d, dy / d, -1.0};
                double res = d - r;
                for (int i = 0; i < 3; i++) {
                    for (int m = 0; m < 3; m++) {
                        a[i][m] += j[i] * j[m];
                    }
                    // This builds the right side of J^T J step = -J^T res.
                    b[i] -= j[i] * res;
                }
            }
            double[] step = solve3(a, b);
            if (step == null) {
                return null;
            }
            cx += step[0];
            cy += step[1];
            r += step[2];
            // Stops once the step is below 1e-12 relative to the radius, for example under 1e-11
            // for r = 9. Otherwise it runs all 50 iterations.
            if (Math.abs(step[0]) + Math.abs(step[1]) + Math.abs(step[2]) < 1e-12 * (1 + Math.abs(r))) {
                break;
            }
        }
        // Only a positive, finite radius is returned; cz passes through unchanged.
        return r > 0 && Double.isFinite(r) ? new double[] {cx, cy, cz, r} : null;
    }

    private static double meanZ(List<? extends PointSample> points) {
        double z = 0;
        for (PointSample sample : points) {
            z += sample.getPosition().z;
        }
        // An empty list gives 0 rather than dividing by zero.
        return points.isEmpty() ? 0 : z / points.size();
    }

    /** Solves a 3x3 system by Cramer's rule; null when it is singular. */
    private static double[] solve3(double[][] a, double[] b) {
        double det = det3(a);
        // A near-zero determinant, as from collinear points, makes the system singular.
        if (Math.abs(det) < 1e-12) {
            return null;
        }
        double[] x = new double[3];
        for (int c = 0; c < 3; c++) {
            double[][] m = new double[3][];
            for (int r = 0; r < 3; r++) {
                // Column c is replaced by b on a copy, leaving a unchanged.
                m[r] = a[r].clone();
                m[r][c] = b[r];
            }
            x[c] = det3(m) / det;
        }
        return x;
    }

    private static double det3(double[][] m) {
        return m[0][0] * (m[1][1] * m[2][2] - m[1][2] * m[2][1])
                - m[0][1] * (m[1][0] * m[2][2] - m[1][2] * m[2][0])
                + m[0][2] * (m[1][0] * m[2][1] - m[1][1] * m[2][0]);
    }
}
