package unnamed;

import geometry.Point2;

/** The equirectangular projection of directions (y up, -z ahead) onto a panorama of a given size. */
public final class Projection {

    /** The camera projections of the views. */
    public static final Projection PERSPECTIVE = new Projection();
    /**
     * These hold no state and are told apart only by identity.
     */
    public static final Projection ORTHOGRAPHIC = new Projection();
    public static final Projection SPHERICAL = new Projection();

    private Projection() {
    }

    /** The pixel position (x from the left, y from the top) of the direction in a width x height panorama. */
    public static Point2 project(float x, float y, float z, int width, int height) {
        // The components are widened to double before squaring, to keep precision for large
        // vectors.
        double r = Math.sqrt((double) x * x + (double) y * y + (double) z * z);
        if (r == 0) {
            // A zero vector has no direction; it maps to the centre.
            return new Point2(width / 2.0, height / 2.0);
        }
        double longitude = Math.atan2(x, -z);
        // The clamp keeps rounding just past 1 from making asin return NaN.
        double latitude = Math.asin(Math.max(-1.0, Math.min(1.0, y / r)));
        double u = (longitude / (2 * Math.PI) + 0.5) * width;
        // Ahead (0,0,-1) maps to (width/2, height/2). Up (0,1,0) gives v = 0. Behind (0,0,1) gives
        // u = width, which is clamped below.
        double v = (0.5 - latitude / Math.PI) * height;
        // Kept strictly below width and height, so flooring to a pixel stays inside the image.
        return new Point2(Math.min(width - 1e-9, Math.max(0, u)), Math.min(height - 1e-9, Math.max(0, v)));
    }
}
