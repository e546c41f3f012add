package app.image;

import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/** The resources of the program's package, by name, made once. */
public final class ResourceRegistry {

    public static final ResourceRegistry instance = new ResourceRegistry();

    /**
     * Guarded by the synchronized readResource, since HashMap is not thread-safe.
     */
    private final Map<String, ResourceBase> resources = new HashMap<>();

    private ResourceRegistry() {
    }

    /** The resource of the package at the name (a class-path path). */
    public synchronized ResourceBase readResource(Engine engine, String name) {
        // Made once per name: the engine of the first call is kept, and later engines are ignored.
        return resources.computeIfAbsent(name, n -> PathKind.APP_PACKAGE.create(engine, Paths.get(n)));
    }
}
