package app.image;

import java.awt.image.BufferedImage;
import java.util.concurrent.CompletableFuture;

/** Reads the image that a request names, in the background, once it is fetched. */
public class ImageTask {

    /** Makes the task of a request. */
    @FunctionalInterface
    public interface Factory {
        ImageTask create(TileRequest request);
    }

    /** The factory of plain tasks: each reads its file through the engine. */
    public static final Factory DEFAULT_FACTORY = ImageTask::new;

    private final TileRequest request;
    private CompletableFuture<BufferedImage> image;

    public ImageTask(TileRequest request) {
        this.request = request;
    }

    public TileRequest getRequest() {
        return request;
    }

    /** Starts reading the image, once; the future has the image, or null when it can't be read. */
    public synchronized CompletableFuture<BufferedImage> fetch() {
        if (image == null) {
            ImageFuture read = Engine.loader.load(SourceDescriptor.of(PathKind.GENERIC, request.getPath()), null);
            // An unreadable file completes the future with null, not exceptionally.
            image = read.load();
        }
        return image;
    }
}
