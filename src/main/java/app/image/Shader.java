package app.image;

/** How a rendered point is coloured from its distance. */
public enum Shader {
    /** Grey by distance: near is light, far is dark, up to the maximum distance. */
    STANDARD;

    /** How far the point-quality filter of a point cache's octree reaches. */
    public static final unnamed.Scope octreeFilterPointQuality = unnamed.Scope.NODE;

    /** Distance at which the standard shade is black, in metres. */
    public static final double MAX_DISTANCE = 100.0;

    /** The opaque RGB colour of a point at the distance. */
    public int shade(double distance) {
        // The fraction is clamped to 0..1: negative distances are white and anything from 100 on
        // is black. For example, 25 m gives t = 0.25 and grey 191.
        double t = Math.max(0.0, Math.min(1.0, distance / MAX_DISTANCE));
        int grey = (int) Math.round(255 * (1.0 - t));
        // Alpha 0xFF makes the colour opaque.
        return 0xFF000000 | grey << 16 | grey << 8 | grey;
    }
}
