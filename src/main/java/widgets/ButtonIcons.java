package widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import unnamed.Log;

/** Loads the pictures of overlay buttons and binds a button's pictures to a state. */
public final class ButtonIcons {

    private ButtonIcons() {
    }

    /**
     * The picture at {@code path} (a resource of the program, else a file), scaled to size x size pixels;
     * a clear picture, and a warning in the log, if it cannot be read.
     */
    public static IconImage load(Path path, int size, Component observer) {
        // Made first so that the failure path also returns a transparent image of the requested
        // size.
        BufferedImage scaled = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        BufferedImage image = read(path);
        if (image == null) {
            Log.logger.warn("no button image {}", path);
            return new IconImage(scaled);
        }
        Graphics2D g = scaled.createGraphics();
        // Bilinear interpolation keeps scaled icons smooth.
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // The image is stretched to a square whatever the source's aspect ratio.
        g.drawImage(image, 0, 0, size, size, observer);
        g.dispose();
        return new IconImage(scaled);
    }

    private static BufferedImage read(Path path) {
        // Classpath resources are named from the root with '/' separators, whatever the platform
        // separator in the path.
        String resource = "/" + path.toString().replace('\\', '/');
        try (InputStream in = ButtonIcons.class.getResourceAsStream(resource)) {
            // A resource wins over a file at the same path.
            if (in != null) {
                // ImageIO.read returns null for an unreadable format, which load treats as a
                // missing picture.
                return ImageIO.read(in);
            }
            return Files.isReadable(path) ? ImageIO.read(path.toFile()) : null;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** Fills a panel background with one colour. */
    public static void fill(ImageSize background, Color color) {
        background.setPaint(color);
    }

    /** The picture {@code on} while the condition holds, else {@code off}. */
    public static Supplier<Paint> visibility(Paint on, Paint off, BooleanSupplier condition) {
        // The condition is checked on every get, so the picture follows it as it changes.
        return () -> condition.getAsBoolean() ? on : off;
    }

    /** Sets the picture a button shows at rest. */
    public static void bindShown(VersionLevel button, Supplier<Paint> picture) {
        button.setIcon(picture);
    }

    /** Sets the picture a button shows while it is pressed. */
    public static void bindHidden(VersionLevel button, Supplier<Paint> picture) {
        button.setPressedIcon(picture);
    }
}
