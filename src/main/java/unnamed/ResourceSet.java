package unnamed;

/** The resources of an entity and the manager that finds them. */
public class ResourceSet {

    /**
     * One manager per set, made with it and never replaced.
     */
    private final ResourceManager manager = new ResourceManager();

    public ResourceManager getManager() {
        return manager;
    }
}
