package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Point3f;

/** The plane fitted to points: its origin, unit normal and how far the points stray from it. */
public class ShapeFit {

    public Point32 origin;
    public geometry.Vector3 normal;
    /** The points' largest distance from the plane (mode 0), else their root mean square distance. */
    public double error;

    /**
     * Fits a plane to the ordered points: the normal by Newell's method, the origin at the points' centroid
     * ({@code centered}) or at the first point.
     */
    public static ShapeFit fit(List<Point32> points, int mode, boolean centered) {
        ShapeFit fit = new ShapeFit();
        List<Point3f> pts = new ArrayList<>();
        Point32 c = new Point32();
        for (Point32 p : points) {
            pts.add(new Point3f(p));
            c.add(p);
        }
        // Dividing by at least 1 keeps an empty list from dividing by zero; the centroid is then
        // the Point32 as constructed.
        c.scale(1.0 / Math.max(1, points.size()));
        // An empty list has no first point, so the centroid is the origin then.
        fit.origin = centered || points.isEmpty() ? c : new Point32(points.get(0));
        fit.normal = PlaneFit.normalOf(pts);
        double max = 0, sum = 0;
        for (Point32 p : points) {
            // Distances are taken from the centroid whichever origin was chosen. A null normal
            // counts every point as lying on the plane.
            double d = fit.normal == null ? 0
                    : Math.abs((p.x - c.x) * fit.normal.x + (p.y - c.y) * fit.normal.y + (p.z - c.z) * fit.normal.z);
            max = Math.max(max, d);
            sum += d * d;
        }
        // For distances 1 and 3, mode 0 gives 3 and any other mode gives sqrt((1 + 9) / 2), about
        // 2.24.
        fit.error = mode == 0 ? max : Math.sqrt(sum / Math.max(1, points.size()));
        return fit;
    }
}
