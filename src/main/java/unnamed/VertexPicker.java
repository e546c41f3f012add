package unnamed;

import java.awt.Point;
import java.util.List;

/** Finds the vertex under the pointer in a view. */
public final class VertexPicker {

    private VertexPicker() {
    }

    /**
     * The index of the point nearest the pixel (x, y) within {@code radius} pixels, or -1; points whose
     * {@code skip} flag is set are passed over.
     */
    public static int pick(int x, int y, List<geometry.Point32> points, boolean[] skip, CaptureTarget target, double radius) {
        int best = -1;
        // Starts at the radius, so only points within it can win; a point exactly at the radius
        // counts.
        double bestDist = radius;
        for (int i = 0; i < points.size(); i++) {
            // A null or short skip array passes over nothing past its end.
            if (skip != null && i < skip.length && skip[i]) {
                continue;
            }
            Point p = target.toScreen(points.get(i));
            double d = Math.hypot(p.x - x, p.y - y);
            // <= lets a later point at the same distance replace an earlier one, so ties go to the
            // higher index.
            if (d <= bestDist) {
                best = i;
                bestDist = d;
            }
        }
        return best;
    }
}
