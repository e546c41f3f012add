package unnamed;

/**
 * The program's services: the system entity that stands for the running program itself.
 */
public final class AppServices {

    private static final AppServices INSTANCE = new AppServices();

    private final Entity system = new Entity();

    private AppServices() {
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    /** The running program, as an entity with a state. */
    public Entity getSystem() {
        return system;
    }
}
