package app.image;

/** Holds the resolver, made on first use. */
final class ResolverHolder {

    /**
     * Class initialisation makes the resolver once, even when several threads first reach it
     * together.
     */
    static final ResourceResolver INSTANCE = new ResourceResolver();

    private ResolverHolder() {
    }
}
