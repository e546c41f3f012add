package app.image;

import java.awt.image.BufferedImage;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

/** An image being read in the background from its source; {@link #get()} waits for it. */
public class ImageFuture {

    private final CompletableFuture<BufferedImage> image;

    @SuppressWarnings({"rawtypes", "unchecked"})
    ImageFuture(ImageRequest request, Listener listener) {
        // The read starts at once on the default async executor; the constructor never waits for
        // it.
        this.image = CompletableFuture.supplyAsync(() -> {
            try {
                BufferedImage read = request.toBufferedImage();
                if (listener != null) {
                    // The listener runs on the reading thread before the future completes. If it
                    // throws, get() throws too.
                    listener.onLoaded(read);
                }
                return read;
            } catch (UncheckedIOException e) {
                return null;
            }
        });
    }

    /** The image, once read; null when the source could not be read or holds no image. */
    public BufferedImage get() {
        // Blocks until the read ends. Failures other than IO ones come out as CompletionException.
        return image.join();
    }

    /** Whether the source held an image. */
    public boolean isAvailable() {
        return get() != null;
    }

    /** What the image is read for (a window), once bound. */
    private volatile Object owner;

    /** Binds the image to what it is read for; returns this image. */
    public ImageFuture bind(Object owner) {
        this.owner = owner;
        return this;
    }

    public Object getOwner() {
        return owner;
    }

    /** The future of the image (null when the source could not be read). */
    public CompletableFuture<BufferedImage> load() {
        return image;
    }
}
