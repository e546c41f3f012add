package app.image;

import java.io.IOException;
import java.io.InputStream;

/** The image and file engine: reads images and files from the program's package or from disk. */
public class Engine {

    /** The engine that the program uses. */
    public static final Engine instance = new Engine();

    /** The engine that loaders are made with: the same engine. */
    public static final Engine defaultEngine = instance;

    /** The engine that resources are made with by default: the same engine. */
    public static final Engine DEFAULT = instance;

    /** The engine as file loader: the same engine. */
    public static final Engine loader = instance;

    /** The program's named icons. */
    public static final Icons icons = new Icons();

    /** Gets the engine ready before first use: registers the image readers found on the class path. */
    public void initialize() {
        // Registers readers added to the class path after ImageIO first loaded its plugins.
        // Without them, those formats read as no image.
        javax.imageio.ImageIO.scanForPlugins();
    }

    /** Starts an image request for a source. */
    public ImageRequest load(SourceDescriptor source) {
        return new ImageRequest(source);
    }

    /** Starts reading the image of a source in the background; the listener, if any, hears the image. */
    public ImageFuture load(SourceDescriptor source, Listener listener) {
        // The listener may be null, and then ImageFuture tells no one.
        return new ImageFuture(load(source), listener);
    }

    /** A texture task for the image being read; {@link TextureTask#prepare()} starts it. */
    public TextureTask createTexture(ImageFuture image) {
        return new TextureTask(image);
    }

    /** Requests the texture of a source: the image is read and the texture made in the background. */
    public ImageSource request(SourceDescriptor source) {
        // No listener is passed for the image: callers follow the texture through the returned
        // source instead.
        return new ImageSource(source, createTexture(load(source, null)).prepare());
    }

    /** Reads a file whole; the content is unreadable when the file could not be read. */
    public FileContent load(FileRef ref) {
        // try-with-resources closes the stream on both paths. A failure to open or read gives
        // content with null bytes, which isReadable reports.
        try (InputStream in = ref.open()) {
            return new FileContent(ref, in.readAllBytes());
        } catch (IOException e) {
            return new FileContent(ref, null);
        }
    }

    /** The program's icons, by name. */
    public static class Icons {
        public ThemedIcon get(String name) {
            return new ThemedIcon(name, null);
        }
    }

    /** The request of the image file at a path. */
    public ImageRequest load(java.nio.file.Path path) {
        // Paths given here are always read as files (GENERIC), never from the class path.
        return load(SourceDescriptor.of(PathKind.GENERIC, path));
    }
}
