package app.image;

import java.awt.image.BufferedImage;
import java.nio.file.Paths;

/** A named icon of the program's package, in the variant drawn for a theme. */
public class ThemedIcon {

    private final String name;
    private final String theme;

    ThemedIcon(String name, String theme) {
        this.name = name;
        this.theme = theme;
    }

    public ThemedIcon forTheme(String value) {
        return new ThemedIcon(name, value);
    }

    /** The icon's image: the theme's variant "icons/NAME_THEME.png" where there is one, else "icons/NAME.png". */
    public BufferedImage getImage() {
        // Without a theme, the plain icon is used directly.
        if (theme != null) {
            try {
                // readBufferedImage throws when the variant is missing or unreadable, and that
                // exception is what makes the fallback happen.
                return Engine.instance.load(SourceDescriptor.of(PathKind.APP_PACKAGE,
                        Paths.get("icons", name + "_" + theme + ".png"))).readBufferedImage();
            } catch (java.io.IOException e) {
                // no variant for this theme: the plain icon follows
            }
        }
        // The plain icon's path is made the same way, and SourceDescriptor turns its separators
        // into '/'.
        return Engine.instance.load(SourceDescriptor.of(PathKind.APP_PACKAGE, Paths.get("icons", name + ".png")))
                .toBufferedImage();
    }
}
