package app.image;

/** The source of a resource that its loader made, with the handler that reads it. */
public class SourceHandle<K> extends SourceKey<K> {

    /**
     * Equality is that of SourceKey: the same handler and the same source.
     */
    public SourceHandle(ResizeHandler<K> handler, K source) {
        super(handler, source);
    }
}
