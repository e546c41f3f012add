package app.image;

import javax.swing.UIManager;

/** Follows an image load and tells which theme the icons are drawn for. */
public interface Listener<T> {

    /** Hears the content of a resource once it has been made; by default it does nothing with it. */
    default void onLoaded(T content) {
    }

    /** Whether the listener still shows the resource (a load nobody shows may be dropped); by default it does. */
    default boolean isSourceVisible(Resource<? extends T> resource) {
        return true;
    }

    /** A new listener, which does nothing with what it hears. */
    static <T> Listener<T> create() {
        return new Listener<T>() {
        };
    }

    /** A new listener for the loads of the named resource. */
    static <T> Listener<T> of(String name) {
        // The name is not used; each call gives a new listener.
        return create();
    }

    /** The listener that loads take when the caller follows nothing. */
    static Listener defaultListener() {
        // Raw so one shared instance serves loads of every content type. It does nothing with what
        // it hears, so the type argument never matters.
        return Defaults.DEFAULT;
    }

    /** The theme of the running look and feel: "dark" for a dark one, else "light". */
    static String getTheme() {
        java.awt.Color background = UIManager.getColor("Panel.background");
        // With no panel colour set, the theme falls back to light.
        if (background == null) {
            return "light";
        }
        // Weighted luminance 0.299R + 0.587G + 0.114B in integer math. For example (60,63,65)
        // gives 62, which is below 128, so "dark".
        int brightness = (background.getRed() * 299 + background.getGreen() * 587 + background.getBlue() * 114) / 1000;
        return brightness < 128 ? "dark" : "light";
    }

    /** Holds the default listener. */
    final class Defaults {
        private static final Listener<Object> DEFAULT = create();

        private Defaults() {
        }
    }
}
