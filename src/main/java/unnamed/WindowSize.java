package unnamed;

/** The stored width and height settings of the main view (false: width, true: height). */
public final class WindowSize {

    /**
     * These two values are static, so every instance and caller shares them. They stay at 1024 x
     * 768 until set.
     */
    private static int width = 1024;
    private static int height = 768;

    /** The enabled flag that nodes in the debug state show with. */
    public static final boolean DEBUG_FLAG = true;

    private WindowSize() {
    }

    /** A panorama window: its textures are loaded by {@link TextureLoadTask}s into its scene. */
    public WindowSize(Lights lights) {
        this.lights = lights;
    }

    /**
     * True selects the height and false the width. For example, get(true) is 768 until the height
     * is set.
     */
    public static int get(boolean isHeight) {
        return isHeight ? height : width;
    }

    /**
     * Only the chosen dimension changes. The value is stored as given, with no range check, so
     * zero or negative values are kept.
     */
    public static void set(boolean isHeight, int value) {
        if (isHeight) {
            height = value;
        } else {
            width = value;
        }
    }


    // ---- a panorama window's textures ----

    /** Makes the image tasks of the windows' texture loads. */
    public static app.image.ImageTask.Factory taskFactory = app.image.ImageTask.DEFAULT_FACTORY;

    /** The load state of a window: whether its textures are applied and its detail is loaded. */
    public static final class State {
        private volatile boolean ready;
        private volatile boolean loaded;

        public boolean isReady() {
            return ready;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        /** Notes that the window's textures changed: it is ready once it has a texture. */
        public void refresh(WindowSize window) {
            // Readiness follows the current texture alone. setLoaded never changes it.
            ready = window.texture != null;
        }
    }

    /** The lights of a window's scene; they are taken out of it while its detail loads. */
    public static final class Lights {
        private final org.jogamp.java3d.BranchGroup group;

        public Lights(org.jogamp.java3d.BranchGroup group) {
            this.group = group;
        }

        /** Takes the lights out of the window's scene. */
        public void detach(WindowSize window) {
            // Only a live group is detached, so calling this again once the lights are out does
            // nothing.
            if (group.isLive()) {
                group.detach();
            }
        }
    }

    private final State state = new State();
    /**
     * Only the public constructor sets this, so it stays null for an instance made by the private
     * one.
     */
    private Lights lights;
    /**
     * This is volatile because loadTexture's callback may set it on whichever thread completes the
     * load, while applyTextures reads it.
     */
    private volatile org.jogamp.java3d.Texture texture;
    private volatile ViewState appliedView;

    public State getState() {
        return state;
    }

    /** The lights of the window's scene; null when it has none. */
    public Lights getLights() {
        return lights;
    }

    /** Makes the texture of an image for the window, in the background. */
    public java.util.concurrent.CompletableFuture<org.jogamp.java3d.Texture> loadTexture(app.image.ImageFuture image) {
        return app.image.Engine.loader.createTexture(image).whenDone().thenApply(made -> {
            // A null result keeps the previous texture, so a failed load does not blank the
            // window. The null is still passed on to the caller.
            if (made != null) {
                texture = made;
            }
            return made;
        });
    }

    /** Applies the loaded texture in the view of the request; true when the window has a texture to show. */
    public boolean applyTextures(LoadRequest request, ViewState view, ProgressFuture progress, TilePaths paths) {
        // The view is recorded even when no texture exists yet, so getAppliedView always gives the
        // last request's view.
        appliedView = view;
        // Refresh before reading isReady, so a texture loaded since the last call counts.
        state.refresh(this);
        // Progress may be null. It is advanced only once the window is ready.
        if (progress != null && state.isReady()) {
            progress.advance(100f);
        }
        return state.isReady();
    }

    public ViewState getAppliedView() {
        return appliedView;
    }

    /** Whether the image is read for this window (bound to it), or for no window in particular. */
    public boolean accepts(app.image.ImageFuture image) {
        // This is an identity comparison. An image bound to another window is refused, and an
        // unbound image is accepted by every window.
        return image.getOwner() == null || image.getOwner() == this;
    }
}
