package unnamed;

import java.util.List;

/**
 * A plugin that the {@link PluginLoader} finds in a jar or folder, registers under its id and asks for its
 * menu items. A plugin class has a public no-argument constructor.
 */
public abstract class Plugin {

    private ClassLoader classLoader;

    private EventBus eventBus;

    private PluginLoader loader;

    /** The id the plugin is registered and loaded under: its class name. */
    public String getId() {
        // A class name is never empty, so isValid holds unless getId is overridden.
        return getClass().getName();
    }

    public boolean isEnabled() {
        // Enabled unless a subclass says otherwise.
        return true;
    }

    /** Whether the plugin may be registered: it has an id. */
    public boolean isValid() {
        return getId() != null && !getId().isEmpty();
    }

    /** The class loader the plugin's classes and resources come from. */
    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public void setClassLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /** Called once the plugin is registered, with the program's display (may be null) and the loader. */
    public void init(EventBus eventBus, PluginLoader loader) {
        // Kept for subclasses through getEventBus and getLoader; both are null before init.
        this.eventBus = eventBus;
        this.loader = loader;
    }

    protected EventBus getEventBus() {
        return eventBus;
    }

    protected PluginLoader getLoader() {
        return loader;
    }

    /** Adds the menu items the plugin offers for the given target to the list; by default none. */
    public void collect(Object target, List<MenuItem> items) {
    }
}
