package app.image;

import java.nio.file.Path;
import java.util.Objects;

/** Where a resource comes from: the source and the handler that makes resources of it. */
public class SourceKey<K> {

    private final ResizeHandler<K> handler;
    private final K source;

    public SourceKey(ResizeHandler<K> handler, K source) {
        // The handler is required because equals, hashCode and resolve call it. The source may be
        // null.
        this.handler = Objects.requireNonNull(handler);
        this.source = source;
    }

    /** A path of the given kind (in the program's package or anywhere). */
    @SuppressWarnings("unchecked")
    public SourceKey(PathKind kind, Path path) {
        // The kind itself serves as the handler and the path as the source.
        this((ResizeHandler<K>) kind, (K) path);
    }

    public K getSource() {
        return source;
    }

    public ResizeHandler<K> getHandler() {
        return handler;
    }

    /** Makes the resource of the source again. */
    public ResourceBase resolve(Engine engine) {
        // Makes a new resource on every call, with no extra arguments.
        return handler.create(engine, source);
    }

    @Override
    public boolean equals(Object other) {
        // Keys made from equal handlers and sources are equal, and hashCode matches, so keys work
        // in hash maps.
        return other instanceof SourceKey<?> key && handler.equals(key.handler) && Objects.equals(source, key.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(handler, source);
    }

    @Override
    public String toString() {
        return handler + ":" + source;
    }
}
