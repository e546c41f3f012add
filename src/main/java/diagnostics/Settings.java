package diagnostics;

import java.awt.Color;

/** How a view highlights the scene parts selected: the colour it draws them in. */
public class Settings {

    private final Color color;

    /**
     * The colour is stored as given and never replaced afterwards.
     */
    public Settings(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
