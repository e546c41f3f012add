package unnamed;

/** The running environment's settings override: while one is set, stored on/off settings are read as off. */
public final class Environment {

    private static String override;

    private Environment() {
    }

    /** Whether the program runs from a development build: its classes load from a folder, not a jar. */
    public static boolean isDevelopment() {
        java.security.CodeSource source = Environment.class.getProtectionDomain().getCodeSource();
        return source != null && source.getLocation() != null && !source.getLocation().getPath().endsWith(".jar");
    }

    public static String getOverride() {
        return override;
    }

    public static void setOverride(String value) {
        override = value;
    }

    /** The image at the URL as an icon of the given size in pixels (its larger side). */
    public static javax.swing.ImageIcon loadIcon(java.net.URL url, int size) {
        return new javax.swing.ImageIcon(ScaledImageLoader.loadImage(url, size));
    }
}
