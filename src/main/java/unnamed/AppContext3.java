package unnamed;

import java.awt.Component;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The GUI application: the display that a start creates. It finds the project to open (the one prepared
 * for the start, else the one opened last), starts on it and serves the calls of later starts.
 */
public class AppContext3 extends EventBus {

    private static final List<AppContext3> contexts = new CopyOnWriteArrayList<>();

    private volatile LifecycleState lifecycleState = LifecycleState.CREATED;

    private final AppContext5 remote = new AppContext5();

    private ProjectModel projectModel;

    private final List<Integer> tableState = new CopyOnWriteArrayList<>();

    /** The views' height and width limits, and whether each is used (set from the options panel). */
    private volatile int height;
    private volatile boolean heightEnabled;
    private volatile int width;
    private volatile boolean widthEnabled;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isHeightEnabled() {
        return heightEnabled;
    }

    public void setHeightEnabled(boolean enabled) {
        this.heightEnabled = enabled;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isWidthEnabled() {
        return widthEnabled;
    }

    public void setWidthEnabled(boolean enabled) {
        this.widthEnabled = enabled;
    }

    /** The connection of the running start, once it runs; the storage of the exported files. */
    private volatile ConnectionSettings connection;
    private StorageProvider storageProvider;

    public ConnectionSettings getConnection() {
        return connection;
    }

    /** The storage of the exported files, in the export folder of the settings. */
    public synchronized StorageProvider getStorageProvider() {
        if (storageProvider == null) {
            String version = java.util.Objects.toString(AppContext3.class.getPackage().getImplementationVersion(), "dev");
            storageProvider = new StorageProvider(AppContext.getInstance().getExportDir(), version);
        }
        return storageProvider;
    }

    /** The progress receiver of the start, once it runs. */
    private Handler handler;

    public AppContext3() {
        contexts.add(this);
    }

    /** The running application, or null while the display is not one. */
    public static AppContext3 getInstance() {
        EventBus bus = EventBus.getInstance();
        return bus instanceof AppContext3 ? (AppContext3) bus : null;
    }

    public static AppContext3 current() {
        return getInstance();
    }

    /** Runs an action on every application created in this process. */
    public static void forEachContext(Consumer<AppContext3> action) {
        contexts.forEach(action);
    }

    /** Makes this application the running one, the one that the program's calls go to. */
    public void markActive() {
        EventBus.setInstance(this);
    }

    /** The project tree the application shows; an empty one until a project folder is loaded. */
    public synchronized ProjectModel getProjectModel() {
        if (projectModel == null) {
            projectModel = new ProjectModel(this);
        }
        return projectModel;
    }

    /** Loads the project folder into a new project tree, which the application then shows. */
    public synchronized ProjectModel resolveEntry(Path folder) {
        ProjectModel model = new ProjectModel(this);
        model.load(folder);
        projectModel = model;
        return model;
    }

    /** The column widths the application's tree tables open with; none until some are kept. */
    public List<Integer> getTableState() {
        return tableState;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    /** The application manages its windows itself. */
    public AppContext3 getWindowManager() {
        return this;
    }

    /** The component that holds the application's windows: its main window. */
    public Component getRootComponent() {
        return getWindow();
    }

    /** What a later start's calls are handed to. */
    public AppContext5 remoteService() {
        return remote;
    }

    @Override
    public void initialize() {
        super.initialize();
        lifecycleState = LifecycleState.INITIALIZED;
    }

    @Override
    public ConnectionSettings connect(Map<String, String> parameters, AppContext3 context, EntrySource catalog) {
        Application application = new Application(getClass().getSimpleName(), parameters);
        ActivationSource given = ConnectionSettings.getPrepared();
        ActivationSource target = resolveProject(application, catalog, given);
        return target == null ? null : new ConnectionSettings(target, parameters);
    }

    /**
     * The project a start opens: the given one, else the project of the newest catalogue entry; null if
     * there is none.
     */
    protected ActivationSource resolveProject(Application application, EntrySource catalog, ActivationSource source) {
        if (source != null || catalog == null) {
            return source;
        }
        for (ProjectEntry entry : catalog.getSortedEntries()) {
            Path root = entry.getRoot2();
            if (root != null && root.toFile().isDirectory()) {
                try {
                    return ActivationSource.fromPath(root, false);
                } catch (java.io.IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
            }
        }
        return null;
    }

    /** The receiver of the start's progress: the splash window, or the log while no windows are shown. */
    protected Handler createHandler(Application application, String name, ActivationSource source) {
        if (isGuiEnabled() && source != null) {
            AboutWindow splash = new AboutWindow(AppContext.getInstance(), name, source);
            splash.setVisible(true);
            return splash;
        }
        return new Handler() {
            @Override
            public void setStatus(String message) {
                Log.logger.info(message);
            }

            @Override
            public void setProgress(double progressDone) {
                Log.logger.debug("{}: {}", name, progressDone);
            }

            @Override
            public void dismiss() {
            }
        };
    }

    @Override
    public ExitStatus start(AppContext3 context, ConnectionSettings connection, Map<String, String> parameters) {
        if (!checkAvailable()) {
            return ExitStatus.FAILED;
        }
        Application application = new Application(getClass().getSimpleName(), parameters);
        this.connection = connection;
        application.start();
        ActivationSource source = connection == null ? null : connection.getSource();
        handler = createHandler(application, source == null ? application.getName() : source.name(), source);
        handler.setStatus(source == null ? application.getName() : source.name());
        handler.setProgress(1);
        handler.dismiss();
        onStart(new Event());
        return ExitStatus.SUCCESS;
    }

    /** Whether the application can start: it has been initialized and not stopped. */
    public boolean checkAvailable() {
        return lifecycleState == LifecycleState.INITIALIZED || lifecycleState == LifecycleState.STARTED;
    }

    /** Called once the application has started. */
    public void onStart(Event event) {
        lifecycleState = LifecycleState.STARTED;
    }

    /** Called when the application stops: runs the close listeners. */
    public void onStop() {
        lifecycleState = LifecycleState.STOPPED;
        EventBus.fireClosed();
    }

    /** The project entity the views show, or null. */
    private Entity entity;
    /** Whether the views' navigation modes, and their zoom, can be used */
    private boolean navigationEnabled = true;
    private boolean zoomEnabled = true;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /** Whether the views' zoom ({@code zoom}) or their navigation modes can be used. */
    public boolean isEnabled(boolean zoom) {
        return zoom ? zoomEnabled : navigationEnabled;
    }

    public void setEnabled(boolean zoom, boolean enabled) {
        if (zoom) {
            zoomEnabled = enabled;
        } else {
            navigationEnabled = enabled;
        }
    }

    /** The folder the user works in: the working directory. */
    public Workspace getWorkspace() {
        return new Workspace(AppBase.getInstance().getWorkingDir());
    }

    /** Stops serving a handler (a window) that {@link #register} took. */
    public void release(Object handler) {
        unregister(handler);
    }

    /** Takes a view's listener of the display's keys while the mouse is over the view (see {@link #register}). */
    public void addListener(Object listener) {
        register(listener);
    }

    public void removeListener(Object listener) {
        unregister(listener);
    }

    /** The controller of the main window, once it is made. */
    private Object controller;

    public void setController(Object controller) {
        this.controller = controller;
    }

    /** The icon paths of the windows, by name: they are read with the configuration ({@link AppConfig2}). */
    public CountedMap getIcons() {
        return AppConfig2.properties;
    }
}
