package app.image;

/** Makes the resource for a source of type K. */
public interface ResizeHandler<K> {

    /** The resource of the source, made with the engine. */
    ResourceBase create(Engine engine, K source, Object... args);
}
