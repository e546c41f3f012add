package unnamed;

import org.jogamp.vecmath.Point3d;

/** The settings that a connection or a traced shape is made with; a connection is the project entity it opens. */
public class ConnectionSettings extends Entity implements ProjectData {

    /** The transform from the settings' frame to the world. */
    private final geometry.Matrix4 transform = new geometry.Matrix4();

    /**
     * The same matrix is returned each time, so changing it changes every later toPosition result.
     */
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
        // A null map keeps the empty default, so getValue can look fields up without a null check.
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
        // Falls back to "." when there is no project or it has no folder, so paths resolve against
        // the working folder.
        return source != null && source.projectFolder() != null ? source.projectFolder().toString() : ".";
    }

    /** The place the connection leads to: the project's folder. */
    public java.nio.file.Path getEndpoint() {
        return java.nio.file.Paths.get(getPath());
    }

    /** The connection's key: its project's folder. */
    public String getKey() {
        return getPath();
    }

    /** The connection's parameters as options. */
    public ConnectionOptions getOptions() {
        // A new options object on each call, filled from the parameters.
        ConnectionOptions options = new ConnectionOptions();
        if (parameters != null) {
            options.putAll(parameters);
        }
        return options;
    }

    public java.util.Map<String, String> getParameters() {
        return parameters;
    }

    /** The folder the connection's data (the survey's files and reports) lives under: the project's folder. */
    public java.nio.file.Path getBaseDir() {
        return getEndpoint();
    }

    /** A field of the survey, from the start's options; empty when the start gave none. */
    public String getValue(SurveyField field) {
        // Missing fields read as the empty string, not null, unless the map holds a null value for
        // the key.
        return parameters.getOrDefault(field.key(), "");
    }

    /** The survey's name; the project folder's name when the start gave none. */
    public String getName() {
        String name = getValue(SurveyField.NAME);
        // Made absolute and normalized first, so a path of "." yields the working folder's real
        // name rather than ".".
        java.nio.file.Path folder = getBaseDir().toAbsolutePath().normalize().getFileName();
        // A given name wins; otherwise the folder's name, so /data/survey1 gives survey1. At the
        // file system root, the empty name is returned.
        return !name.isEmpty() || folder == null ? name : folder.toString();
    }

    public String getFirstName() {
        return getValue(SurveyField.FIRST_NAME);
    }

    public String getLastName() {
        return getValue(SurveyField.LAST_NAME);
    }

    /** The folder a publish proposes first: the folder the project's results are written to. */
    public java.nio.file.Path getDefaultPath() {
        return getFolder(true);
    }

    /** The folder a publish proposes when no default is set: the project's folder. */
    public java.nio.file.Path getFallbackPath() {
        return getFolder(false);
    }

    /** The project's folder ({@code output} false), or the folder its results are written to (true). */
    @Override
    public java.nio.file.Path getFolder(boolean output) {
        // Example: a project in /data/p writes its results to /data/p/output.
        return output ? getBaseDir().resolve("output") : getBaseDir();
    }

    /** The model open for the connection: the application's. */
    public Document2 getModel() {
        return AppContext4.getInstance().getModel();
    }

    /** The project's settings as an item that the item editor shows: its start options are its properties. */
    public Item4 getSettingsItem() {
        // Each call makes a new item over this connection.
        Item4 item = new Item4(this);
        return item;
    }

    /** Starts the application on the connection's project. */
    public void launch() {
        AppContext3 app = AppContext3.getInstance();
        if (app != null) {
            // The application is also passed as the first argument; with no application instance
            // nothing is started.
            app.start(app, this, parameters);
        }
    }

    /** The line separator of the reports written for a connection. */
    public static String getLineSeparator() {
        // The platform's separator, so reports follow the system they are written on.
        return System.lineSeparator();
    }

    /**
     * Prepares the project of a start from its folder or file, read as the given type; the fallback stands in
     * when the project cannot be read.
     */
    public static <T extends ActivationSource> void prepare(java.nio.file.Path path, Class<T> type, T fallback) {
        ActivationSource project;
        try {
            // The result is cast to the requested type, so a project of another type throws
            // ClassCastException here and the fallback is used.
            project = type.cast(ActivationSource.fromPath(path, false));
        } catch (java.io.IOException | RuntimeException e) {
            // The failure is only logged; the start goes on with the fallback, which may be null.
            Log.logger.warn(Log.stackTrace(e));
            project = fallback;
        }
        // The field is volatile, so a project prepared on one thread is visible to reads on any
        // other; each call replaces the last.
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
    public Point3d toPosition(double x, double y, double z, Projection projection) {
        // A new point on each call, moved in place by the connection's transform.
        Point3d p = new Point3d(x, y, z);
        getTransform().transform(p);
        return p;
    }

    /** The documents of this connection: the running context's clipboard. */
    public Clipboard3 getClipboard() {
        return AppContext2.getInstance().getClipboard();
    }

    /** Reads the parameters of the prepared start again. */
    public void refresh() {
        ActivationSource source = getPrepared();
        // The prepared project is taken only while the connection has none; a project already set
        // is never replaced.
        if (source != null && this.source == null)
            this.source = source;
    }

    /** Drops the clipboard's data model so that it is built again from the current document. */
    public void reload() {
        getClipboard().resetDataModel();
    }

    /** The store that made items are added to (as {@link #getStore()}). */
    public ProjectStore getAssembler() {
        return getStore();
    }

    /** The documents' change events (as {@link #getContext()}). */
    public ExpandedContext getEvents() {
        return getContext();
    }
}
