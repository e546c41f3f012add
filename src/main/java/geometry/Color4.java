package geometry;

/** A pair of integer coordinates, such as a pixel position or a size in pixels. */
public class Color4 {

    public int x;
    public int y;

    public Color4() {
    }

    public Color4(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Color4(Color4 other) {
        this(other.x, other.y);
        // The colour reference is shared; java.awt.Color has no setters, so the copy cannot change
        // it.
        this.color = other.color;
    }

    /** The colour of a drawn line or face (red, green, blue and alpha). */
    private java.awt.Color color;

    /**
     * Only the colour is set; x and y stay 0.
     */
    public Color4(java.awt.Color color) {
        this.color = color;
    }

    public java.awt.Color getColor() {
        return color;
    }
}
