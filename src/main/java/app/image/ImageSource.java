package app.image;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.concurrent.CompletableFuture;

import org.jogamp.java3d.Texture;

import unnamed.EntryFilter;

/** The texture of an image source, made in the background (Engine.request); empty() stands for no image. */
public class ImageSource implements Resource<Texture> {

    /**
     * Shared by every empty() call. Its null task makes listener calls no-ops and its future never
     * completes.
     */
    private static final ImageSource EMPTY = new ImageSource(null, null);

    private final SourceDescriptor source;
    private final TextureTask task;

    ImageSource(SourceDescriptor source, TextureTask task) {
        this.source = source;
        this.task = task;
    }

    /** The source of no image: never loaded, never usable. */
    public static ImageSource empty() {
        return EMPTY;
    }

    /** Lets the listener hear the texture once it is made. */
    public ImageSource addListener(Listener<Texture> listener) {
        if (task != null) {
            task.addListener(listener);
        }
        return this;
    }

    public void removeListener(Listener<Texture> listener) {
        if (task != null) {
            task.removeListener(listener);
        }
    }

    /** Whether the texture has been made (a source without a readable image never is). */
    @Override
    public boolean isLoaded() {
        // A done task whose texture is null, because the image was unreadable, does not count as
        // loaded.
        return task != null && task.isDone() && task.get() != null;
    }

    /** The texture once made (null when the image could not be read). */
    public CompletableFuture<Texture> whenLoaded() {
        // With no task the future never completes, so waiting on it without a timeout blocks
        // forever.
        return task == null ? new CompletableFuture<>() : task.whenDone();
    }

    /** Whether the source names an image (the empty source does not). */
    public boolean isEnabled() {
        return source != null;
    }

    public SourceDescriptor getSource() {
        return source;
    }

    @Override
    public InputStream openStream() {
        if (source == null) {
            // The empty source reads as a stream of zero bytes, not as a failure.
            return new ByteArrayInputStream(new byte[0]);
        }
        try {
            return source.open();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public EntryFilter getInfo() {
        // The empty source accepts no entry. Otherwise the filter is built from the path text,
        // which is "null" when there is no path.
        return source == null ? file -> false : EntryFilter.fromPath(String.valueOf(source.getPath()));
    }
}
