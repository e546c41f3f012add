package unnamed;

/**
 * The program's services: the system entity that stands for the running program itself.
 */
public final class AppServices {

    private static final AppServices INSTANCE = new AppServices();

    /** What stands for the program while it has no project open: an inactive entity. */
    private final Entity system = new Entity();

    private AppServices() {
        system.deactivate();
    }

    public static AppServices getInstance() {
        return INSTANCE;
    }

    /** The running program, as an entity with a state: the project entity it has open, else an inactive one. */
    public Entity getSystem() {
        Entity open = AppContext4.getInstance().getCurrentEntity();
        // This never returns null: with no project open, callers get the shared inactive entity.
        return open != null ? open : system;
    }
}
