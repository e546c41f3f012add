package app.image;

import javax.swing.UIManager;

/** Follows an image load and tells which theme the icons are drawn for. */
public class Listener<T> {

    private static final Listener DEFAULT = new Listener();

    /** Hears the content of a resource once it has been made; the base listener does nothing with it. */
    public void onLoaded(T content) {
    }

    /** The listener that loads take when the caller follows nothing. */
    public static Listener defaultListener() {
        return DEFAULT;
    }

    /** The theme of the running look and feel: "dark" for a dark one, else "light". */
    public static String getTheme() {
        java.awt.Color background = UIManager.getColor("Panel.background");
        if (background == null) {
            return "light";
        }
        int brightness = (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000;
        return brightness < 128 ? "dark" : "light";
    }
}
