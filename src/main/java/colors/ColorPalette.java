package colors;

import java.awt.Color;

/** The named colours of the 3D scene, as AWT colours and as colour vectors (red, green, blue, 0 to 1). */
public enum ColorPalette {
    /**
     * Each colour is stored as an AWT colour. The vector form divides each channel by 255, so
     * LIGHT_GRAY (192, 192, 192) gives about 0.753 per channel.
     */
    COLOR_WHITE(Color.WHITE),
    COLOR_RED(Color.RED),
    COLOR_GREEN(Color.GREEN),
    COLOR_BLUE(Color.BLUE),
    COLOR_YELLOW(Color.YELLOW),
    COLOR_LIGHT_GRAY(Color.LIGHT_GRAY),
    COLOR_DARK_GRAY(Color.DARK_GRAY),
    COLOR_BLACK(Color.BLACK);

    private final Color color;

    ColorPalette(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /** The colour as a vector (a new one each call). */
    public Position3 getVector() {
        // A new vector each call, because Color3f is mutable and one caller's change must not
        // reach another.
        return new Position3(color);
    }
}
