package app.image;

/** A reference to a resource with content of type T. */
public interface ResourceRef<T> {

    /** Whether both refer to the same content. */
    <G> boolean sameAs(ResourceRef<G> other);
}
