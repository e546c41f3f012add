package app.image;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.ForkJoinPool;

/**
 * A resource whose content of type T is made once, on first use, and handed to the listeners that
 * follow it.
 */
public abstract class ManagedResource<T> implements ResourceRef<T> {

    /** Handle of the resolver's last request; -1 once a resolver is set up and none is pending. */
    public static int marker;

    private final Class<T> type;
    private final Engine engine;
    private final List<Listener<? super T>> listeners = new ArrayList<>();
    private T content;

    protected ManagedResource(Class<T> type, Engine engine) {
        // Both are required because createState casts by type and getEngine must never give null.
        this.type = Objects.requireNonNull(type);
        this.engine = Objects.requireNonNull(engine);
    }

    /** Where the resource comes from. */
    public abstract SourceKey<?> createSource();

    /**
     * Makes the content. By default it is the data that the resource loads (awaitResult), which must be of
     * the content's type.
     */
    protected T createState() {
        try {
            // The counter is static, so handles run across all resources, and the first wait uses
            // 1.
            return type.cast(awaitResult(++handles));
        } catch (IOException | RenderException e) {
            throw new IllegalStateException("Loading " + this + " failed", e);
        }
    }

    /** Count of the loads waited for, which names each one in its errors. */
    private static int handles;

    /** How often a failed load is tried again. */
    private static final int MAX_RETRIES = 3;

    private ResourceData result;
    private CompletableFuture<ResourceData> completion = new CompletableFuture<>();
    private boolean started;
    private boolean reloading;
    private int retries;

    /** Whether the data has been loaded. */
    public synchronized boolean isLoaded() {
        return result != null;
    }

    /** The loaded data, or null. */
    protected synchronized ResourceData currentSource() {
        return result;
    }

    /**
     * The future of the loaded data. The first call starts the load: the pending load where there is one,
     * else the fallback.
     */
    public CompletableFuture<ResourceData> completionFuture() {
        CompletableFuture<ResourceData> future;
        boolean start;
        // The check and the started flag are set under one lock, so only one caller starts the
        // load.
        synchronized (this) {
            future = completion;
            start = result == null && !started;
            started = true;
        }
        // The load starts outside the lock because it may call back into this resource.
        if (start) {
            startLoading();
        }
        return future;
    }

    private void startLoading() {
        CompletableFuture<ResourceData> pending = pendingFuture();
        // A pending load takes precedence. The fallback gets no error and runs on the common pool.
        CompletableFuture<ResourceData> load = pending != null ? pending
                : fallbackAsync(null, ForkJoinPool.commonPool());
        load.whenComplete((data, error) -> {
            // Data arriving after a result is already set is dropped, so the first result wins.
            if (error == null && data != null && !isLoaded()) {
                setResult(data);
            } else if (error != null) {
                CompletableFuture<ResourceData> failed = null;
                synchronized (this) {
                    started = false;
                    // The failed future is swapped for a fresh one, so later callers start a new
                    // load instead of seeing the old failure. If a result was set meanwhile, the
                    // error is dropped.
                    if (result == null) {
                        failed = completion;
                        completion = new CompletableFuture<>();
                    }
                }
                if (failed != null) {
                    // Failed outside the lock, since the future's dependents run on this thread.
                    failed.completeExceptionally(error);
                }
            }
        });
    }

    /** Sets the loaded data; null forgets it, so that the next use loads again. */
    protected void setResult(ResourceData data) {
        CompletableFuture<ResourceData> done = null;
        synchronized (this) {
            if (data == null) {
                // Set only when data was loaded before; clearing an unloaded resource leaves it
                // false.
                reloading = result != null;
                result = null;
                content = null;
                started = false;
                // An undone future is kept, so callers already waiting get the next load's data.
                // Clearing tells no listener.
                if (completion.isDone()) {
                    completion = new CompletableFuture<>();
                }
                return;
            }
            result = data;
            reloading = false;
            // A success resets the retry count.
            retries = 0;
        }
        // Outside the lock, so future dependents and overrides do not run while holding it.
        onLoaded(data);
    }

    /** The data has been loaded: completes the future of the data. */
    protected void onLoaded(ResourceData data) {
        CompletableFuture<ResourceData> future;
        synchronized (this) {
            future = completion;
        }
        // If the future is already complete this has no effect, so waiters keep the first data.
        future.complete(data);
    }

    /** Whether a reload of loaded data is under way. */
    public synchronized boolean isReloading() {
        return reloading;
    }

    /** Whether a failed load may be tried again. */
    public synchronized boolean canRetry() {
        // With MAX_RETRIES 3, the counts 0, 1 and 2 allow another try. retry() itself does not
        // check this.
        return retries < MAX_RETRIES;
    }

    /** Tries the load again. */
    public void retry() {
        synchronized (this) {
            retries++;
            // Marked started so that a concurrent completionFuture call does not start a second
            // load.
            started = true;
        }
        startLoading();
    }

    /** The load of the data that runs now, or null. */
    protected CompletableFuture<ResourceData> pendingFuture() {
        return null;
    }

    /** Loads the data when nothing else does; by default the resource can't load data of its own. */
    protected CompletableFuture<ResourceData> fallbackAsync(Throwable error, Executor executor) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                return unsupported();
            } catch (IOException e) {
                // Wrapped so the future fails with the IOException as its cause.
                throw new java.util.concurrent.CompletionException(e);
            }
        }, executor);
    }

    /** Waits for the data of the load named by the handle. */
    protected ResourceData awaitResult(int handle) throws IOException, OutOfMemoryError, RenderException {
        return unsupported();
    }

    /** Fails: the resource does not load data this way. */
    protected ResourceData unsupported() throws IOException {
        throw new IOException(this + " loads no data");
    }

    /** Takes the resource out of the caches that hold it; by default there are none. */
    protected void evictSelf() {
    }

    /** Adds a listener that hears the content once it is made (at once if it is made already). */
    public ManagedResource<T> filter(Listener<? super T> listener) {
        T made;
        synchronized (this) {
            // Listeners are never removed; a null listener is rejected before the list changes.
            listeners.add(Objects.requireNonNull(listener));
            made = content;
        }
        // Told at once, outside the lock, when the content already exists; otherwise getContent
        // tells it.
        if (made != null) {
            listener.onLoaded(made);
        }
        return this;
    }

    /** The content, made on first use. */
    public T getContent() {
        List<Listener<? super T>> toTell;
        T made;
        synchronized (this) {
            if (content != null) {
                return content;
            }
            // Made under the lock so the content is made once, even with concurrent callers, who
            // wait for the whole load.
            content = type.cast(createState());
            made = content;
            // Copied so listeners are told outside the lock. Each added listener is told exactly
            // once, here or in filter.
            toTell = new ArrayList<>(listeners);
        }
        for (Listener<? super T> listener : toTell) {
            listener.onLoaded(made);
        }
        return made;
    }

    public Engine getEngine() {
        return engine;
    }

    /** Whether both resources read the same thing. */
    protected <G> boolean isSameAs(ManagedResource<G> r) {
        // Identity by default; subclasses may treat resources of the same source as equal.
        return r == this;
    }

    @Override
    public <G> boolean sameAs(ResourceRef<G> other) {
        // Only another ManagedResource can match.
        return other instanceof ManagedResource<?> r && isSameAs(r);
    }

    /** The length of the content, in bytes, as far as it is known (as {@link #estimateSize(boolean)}). */
    public long contentLengthOf(boolean chunkedRead) {
        return estimateSize(chunkedRead);
    }

    /** Whether the resource is read with the default flags. */
    public boolean usesDefaultFlag(boolean chunkedRead) {
        return false;
    }

    /** How the content is read (as {@link #getType()}). */
    public Nullable2 kind() {
        return getType();
    }

    /** A rough size of the content, in bytes. */
    public long estimateSize(boolean square) {
        return 0L;
    }

    /** Checks again whether the content is in a jar (when asked), and tells whether it is. */
    public boolean refreshJarCheck(boolean jar) {
        return false;
    }

    /** How the content is read. */
    public Nullable2 getType() {
        return Nullable2.STREAM;
    }

    @Override
    public String toString() {
        // Used in error messages. For example, class X with type String prints "X[String]".
        return getClass().getSimpleName() + "[" + type.getSimpleName() + "]";
    }
}
