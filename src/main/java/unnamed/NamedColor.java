package unnamed;

import java.awt.Color;

/**
 * A colour with a name, as listed in a {@link ColorPalette}.
 */
public class NamedColor {

    private final String name;
    private final Color color;

    public NamedColor(String name, Color color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return color;
    }

    /** The colour as the value that this entry stands for. */
    public Object getValue() {
        // This gives the same value as getColor; the entry's value is its colour, not its name.
        return color;
    }
}
