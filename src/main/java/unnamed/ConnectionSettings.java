package unnamed;

/** The settings that a connection or a traced shape is made with. */
public class ConnectionSettings {

    /** The transform from the settings' frame to the world. */
    private final geometry.Matrix4 transform = new geometry.Matrix4();

    public geometry.Matrix4 getTransform() {
        return transform;
    }

    /** The project prepared for the start, or null. */
    private static volatile ActivationSource prepared;

    /** The project that the connection opens, or null. */
    private ActivationSource source;

    /** The options of the start that made the connection. */
    private java.util.Map<String, String> parameters = java.util.Collections.emptyMap();

    public ConnectionSettings() {
    }

    /** The connection of a start to a project. */
    public ConnectionSettings(ActivationSource source, java.util.Map<String, String> parameters) {
        this.source = source;
        if (parameters != null) {
            this.parameters = parameters;
        }
    }

    public ActivationSource getSource() {
        return source;
    }

    /** The store of the project's document and the context of its open documents. */
    private final ProjectStore store = new ProjectStore();
    private final ExpandedContext context = new ExpandedContext();

    public ProjectStore getStore() {
        return store;
    }

    public ExpandedContext getContext() {
        return context;
    }

    /** The project's folder, or the working folder when the connection has no project. */
    public String getPath() {
        return source != null && source.projectFolder() != null ? source.projectFolder().toString() : ".";
    }

    /** The place the connection leads to: the project's folder. */
    public java.nio.file.Path getEndpoint() {
        return java.nio.file.Paths.get(getPath());
    }

    public java.util.Map<String, String> getParameters() {
        return parameters;
    }

    /**
     * Prepares the project of a start from its folder or file, read as the given type; the fallback stands in
     * when the project cannot be read.
     */
    public static <T extends ActivationSource> void prepare(java.nio.file.Path path, Class<T> type, T fallback) {
        ActivationSource project;
        try {
            project = type.cast(ActivationSource.fromPath(path, false));
        } catch (java.io.IOException | RuntimeException e) {
            Log.logger.warn(Log.stackTrace(e));
            project = fallback;
        }
        prepared = project;
    }

    /** The project prepared for the start, or null. */
    public static ActivationSource getPrepared() {
        return prepared;
    }

    /** What the items read with these settings are handed to, in place of being added as read (none if null). */
    private EntryHandler handler;

    public EntryHandler getHandler() {
        return handler;
    }

    public void setHandler(EntryHandler handler) {
        this.handler = handler;
    }

    /** The item (format) positions are given in, or null for the connection's own frame */
    private ListItem item;

    public ListItem getItem() {
        return item;
    }

    public void setItem(ListItem item) {
        this.item = item;
    }

    /** A scene point as a position of the connection: moved by the connection's transform. */
    public e.w toPosition(double x, double y, double z, Projection projection) {
        e.w p = new e.w(x, y, z);
        getTransform().transform(p);
        return p;
    }
}
