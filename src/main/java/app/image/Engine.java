package app.image;

import java.io.IOException;
import java.io.InputStream;

/** The image and file engine: reads images and files from the program's package or from disk. */
public class Engine {

    /** The engine that the program uses. */
    public static final Engine instance = new Engine();

    /** The engine that resources are made with by default: the same engine. */
    public static final Engine DEFAULT = instance;

    /** The engine as file loader: the same engine. */
    public static final Engine loader = instance;

    /** The program's named icons. */
    public static final Icons icons = new Icons();

    /** Starts an image request for a source. */
    public ImageRequest load(SourceDescriptor source) {
        return new ImageRequest(source);
    }

    /** Reads a file whole; the content is unreadable when the file could not be read. */
    public FileContent load(FileRef ref) {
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
}
