package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Reads an image from a URL and scales it so that its larger side has the given size. */
public final class ScaledImageLoader {

    private ScaledImageLoader() {
    }

    /** The scaled image, or an empty image of that size when the URL can't be read. */
    public static Image loadImage(URL url, int size) {
        BufferedImage image = null;
        try {
            // A null URL gives the empty image without a read; ImageIO.read also gives null for a
            // format it cannot decode.
            image = url == null ? null : ImageIO.read(url);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
        if (image == null) {
            return new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        }
        // Example: a 200 x 100 image at size 50 scales by 0.25 to 50 x 25; max(1) keeps thin
        // images at least one pixel.
        double scale = (double) size / Math.max(image.getWidth(), image.getHeight());
        return ColorAlpha.resize(image, Math.max(1, (int) Math.round(image.getWidth() * scale)),
                Math.max(1, (int) Math.round(image.getHeight() * scale)));
    }
}
