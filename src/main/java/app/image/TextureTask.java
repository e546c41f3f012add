package app.image;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jogamp.java3d.Texture;
import org.jogamp.java3d.utils.image.TextureLoader;

/** A Java 3D texture made in the background from an image being read; its listeners hear the texture. */
public class TextureTask {

    private final ImageFuture image;

    /**
     * Copy-on-write lets listeners be added or removed while the background task walks the list.
     */
    private final List<Listener<Texture>> listeners = new CopyOnWriteArrayList<>();

    private CompletableFuture<Texture> texture;

    TextureTask(ImageFuture image) {
        this.image = image;
    }

    public TextureTask addListener(Listener<Texture> listener) {
        listeners.add(listener);
        return this;
    }

    public void removeListener(Listener<Texture> listener) {
        listeners.remove(listener);
    }

    /** Starts making the texture, once. */
    public synchronized TextureTask prepare() {
        // Checked under the lock, so only one task is ever started.
        if (texture == null) {
            // Runs on the common fork-join pool.
            texture = CompletableFuture.supplyAsync(() -> {
                BufferedImage read = image.get();
                // An image that could not be read gives a null texture, and the listeners hear
                // null.
                Texture made = read == null ? null : new TextureLoader(read).getTexture();
                // Only listeners present when this loop runs hear the texture; whenDone still
                // gives it to later callers. A listener that throws ends the loop and completes
                // the future exceptionally.
                for (Listener<Texture> listener : listeners) {
                    listener.onLoaded(made);
                }
                return made;
            });
        }
        return this;
    }

    /** The future of the texture, started if need be. */
    public synchronized CompletableFuture<Texture> whenDone() {
        return prepare().texture;
    }

    public synchronized boolean isDone() {
        return texture != null && texture.isDone();
    }

    /** The texture, made first if need be; null when the image could not be read. */
    public Texture get() {
        // prepare sets the future under the lock before it is read. join blocks, and rethrows a
        // failure as a CompletionException.
        return prepare().texture.join();
    }
}
