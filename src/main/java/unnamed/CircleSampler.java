package unnamed;

import geometry.Point3f;

/** Points spread evenly on a circle in a frame's xy plane. */
public final class CircleSampler {

    private CircleSampler() {
    }

    /** {@code count} points on the circle of the radius round the frame's origin, from its x axis on. */
    public static Point3f[] sample(Frame3 frame, double radius, int count) {
        Point3f[] points = new Point3f[count];
        for (int i = 0; i < count; i++) {
            // Steps of 2π/count stop short of 2π, so the first point is not repeated. Four points
            // lie at 0, 90, 180 and 270 degrees, and a count of 0 gives an empty array.
            double a = 2 * Math.PI * i / count;
            points[i] = new Point3f(frame.toWorld(radius * Math.cos(a), radius * Math.sin(a), 0));
        }
        return points;
    }
}
