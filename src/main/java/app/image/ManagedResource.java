package app.image;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A resource whose content of type T is made once, on first use, and handed to the listeners that
 * follow it.
 */
public abstract class ManagedResource<T> {

    /** Handle of the resolver's last request; -1 once a resolver is set up and none is pending. */
    public static int marker;

    private final Class<T> type;
    private final Engine engine;
    private final List<Listener<? super T>> listeners = new ArrayList<>();
    private T content;

    protected ManagedResource(Class<T> type, Engine engine) {
        this.type = Objects.requireNonNull(type);
        this.engine = Objects.requireNonNull(engine);
    }

    /** Where the resource comes from. */
    public abstract SourceKey<?> createSource();

    /** Makes the content. */
    protected abstract T createState();

    /** Adds a listener that hears the content once it is made (at once if it is made already). */
    public ManagedResource<T> filter(Listener<? super T> listener) {
        T made;
        synchronized (this) {
            listeners.add(Objects.requireNonNull(listener));
            made = content;
        }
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
            content = type.cast(createState());
            made = content;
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
        return r == this;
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
        return getClass().getSimpleName() + "[" + type.getSimpleName() + "]";
    }
}
