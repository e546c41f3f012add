package app.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** A request to read one image from its source, with the listener that follows it. */
public class ImageRequest {

    private final SourceDescriptor source;
    /**
     * Never null, because withListener replaces null with the default.
     */
    private Listener listener = Listener.defaultListener();

    ImageRequest(SourceDescriptor source) {
        this.source = source;
    }

    public ImageRequest withListener(Listener value) {
        this.listener = value == null ? Listener.defaultListener() : value;
        return this;
    }

    /** Reads the image; fails if the source can't be read or holds no image. */
    public BufferedImage readBufferedImage() throws IOException {
        try (InputStream in = source.open()) {
            BufferedImage image = ImageIO.read(in);
            // ImageIO returns null rather than throwing when no registered reader knows the
            // format. This turns that case into a failure.
            if (image == null) {
                throw new IOException("no image in " + source);
            }
            return image;
        }
    }

    /** Reads the image, as {@link #readBufferedImage()} but unchecked. */
    public BufferedImage toBufferedImage() {
        try {
            return readBufferedImage();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
