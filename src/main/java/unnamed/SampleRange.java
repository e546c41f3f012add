package unnamed;

import app.image.Shader;
import app.image.SourceType;

/** The square of pixels that a sample of a given radius covers, and the pixel index a position falls on. */
public class SampleRange {

    private final SourceType type;
    private final int side;

    /** The samples of a radius in pixels (at least the one pixel). */
    public SampleRange(SourceType type, float radius) {
        this.type = type;
        // Always odd, centred on the sample's pixel: radius 0.5 or less gives 1, radius 1 gives 3,
        // radius 2.4 gives 5.
        this.side = 2 * (int) Math.ceil(Math.max(0f, radius - 0.5f)) + 1;
    }

    /** How many pixels the sample covers. */
    public int size() {
        return side * side;
    }

    /** The index, within the square, of the pixel at the relative position (u, v), each 0 to 1. */
    public int sample(double u, double v, SourceType sourceType, Shader shader) {
        // Clamped, so u or v of exactly 1 falls on the last column or row and not past it.
        int column = Math.min(side - 1, (int) (u * side));
        int row = Math.min(side - 1, (int) (v * side));
        return row * side + column;
    }

    /** The index of the pixel (x, y) in a width x height image, for a sample at the distance r. */
    public static int sampleAt(SourceType type, double r, double x, double y, int width, int height) {
        // Positions outside the image are clamped to its edge. Example: (3.7, 2.2) in a 10-wide
        // image gives 2 * 10 + 3 = 23.
        int column = Math.max(0, Math.min(width - 1, (int) x));
        int row = Math.max(0, Math.min(height - 1, (int) y));
        return row * width + column;
    }

    public SourceType getType() {
        return type;
    }
}
