package unnamed;

import java.awt.Component;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The GUI application: the display that a start creates. It finds the project to open (the one given to
 * the start, else the one prepared for it, else the one opened last), starts on it and serves the calls of
 * later starts.
 */
public class AppContext3 extends EventBus {

    {
        // a display without windows makes AWT headless before any of its Swing parts is made
        if (!isGuiEnabled()) {
            // Instance initializers run in text order before the constructor body, so this block
            // must stay first. It runs before remote and the later Swing-backed fields, such as
            // the table model, are made.
            initHeadless();
        }
    }

    private static final List<AppContext3> contexts = new CopyOnWriteArrayList<>();

    private volatile LifecycleState lifecycleState = LifecycleState.CREATED;

    private final AppContext5 remote = new AppContext5();

    {
        // the GUI carries out the views' actions that they ask this bus for: a point-of-view panel for each
        // document, bringing one to the front, updating the tool bars, showing a dataset in the site-level view
        addActionHandler(ActionType.CREATE_POV_WINDOW, data -> {
            // Data of another type is ignored without notice.
            if (data instanceof Document2) {
                remote.openPovWindow((Document2) data);
            }
        });
        addActionHandler(ActionType.SHOW_POV_WINDOW, data -> {
            if (data instanceof DocumentViewPanel) {
                remote.showPovWindow((DocumentViewPanel) data);
            }
        });
        // The request's data is not used.
        addActionHandler(ActionType.UPDATE_3DVIEW, data -> remote.updateToolBars());
        addActionHandler(ActionType.APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL, data -> {
            if (data instanceof ShowNodeRequest) {
                remote.showNode((ShowNodeRequest) data);
            }
        });
    }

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
        // The provider is made once, on the first call, so a later change of the export folder
        // does not move it.
        if (storageProvider == null) {
            // getImplementationVersion is null when the package carries no manifest version, as
            // when running from class folders, and "dev" is used then.
            String version = java.util.Objects.toString(AppContext3.class.getPackage().getImplementationVersion(), "dev");
            storageProvider = new StorageProvider(AppContext.getInstance().getExportDir(), version);
        }
        return storageProvider;
    }

    /** The progress receiver of the start, once it runs. */
    private Handler handler;

    public AppContext3() {
        // Every instance is listed, also those never made active, and nothing here removes one.
        contexts.add(this);
    }

    /** The running application, or null while the display is not one. */
    public static AppContext3 getInstance() {
        EventBus bus = EventBus.getInstance();
        // This is null when the display's bus is a plain EventBus.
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
        // The new tree is loaded before it replaces the old one, so if load throws, the previous
        // tree stays. Both methods lock this object, so getProjectModel waits while a folder
        // loads.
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

    private final DockManager dockManager = new DockManager();

    /** The panels docked beside the application's views. */
    public DockManager getDockManager() {
        return dockManager;
    }

    /** The component that holds the application's windows: its main window. */
    public Component getRootComponent() {
        return getWindow();
    }

    /** What a later start's calls are handed to. */
    public AppContext5 remoteService() {
        return remote;
    }

    /**
     * Copies the document {@code key} of the current connection's store under its document {@code targetKey} (see
     * ProjectStore#copy); the copy becomes the current document when {@code select}, then {@code onCopied} runs.
     */
    public Document3 copyDocument(long key, long targetKey, boolean deep, String name, boolean select, Runnable onCopied) {
        Document3 copy = AppContext2.getConnection().getStore().copy(key, targetKey, deep, name);
        // With no copy, neither selection nor callback happens. When there is one, onCopied runs
        // after the copy is selected.
        if (copy != null && select) {
            AppContext2.getInstance().getClipboard().select(copy, true);
        }
        if (copy != null && onCopied != null) {
            onCopied.run();
        }
        return copy;
    }

    /** Copies an item (its name, frame and bounds) into the document {@code targetKey} of the current connection's store; null without it. */
    public ClassKind copyFolder(ClassKind item, long targetKey, String name) {
        // A missing target returns before anything is made or any event fires.
        Document3 target = AppContext2.getConnection().getStore().find(targetKey);
        if (target == null) {
            return null;
        }
        ClassKind copy = new ClassKind();
        geometry.Point3f[] corners = item.getShape().getCorners(false);
        // Bounds come from corners 0 and 7, so the shape must give at least eight corners.
        copy.setBounds(corners[0], corners[7]);
        copy.setFrame(new geometry.Matrix4(item.getFrame()));
        copy.setName(name, false);
        target.addInstance(copy);
        EventBus.getInstance().fireChanged();
        return copy;
    }

    /** The top view (the map viewer), or null. */
    public WindowCaptureSource z() {
        return getMapSource();
    }

    @Override
    public void initialize() {
        lifecycleState = LifecycleState.INITIALIZED;
    }

    @Override
    public ConnectionSettings connect(Map<String, String> parameters, AppContext3 context, EntrySource catalog) {
        Application application = new Application(getClass().getSimpleName(), parameters);
        ActivationSource given = givenProject(parameters);
        // The project is chosen in this order: the path in the start's options, else the prepared
        // one, else the newest usable catalogue entry. With none of these, connect returns null.
        ActivationSource target = resolveProject(application, catalog, given != null ? given : ConnectionSettings.getPrepared());
        return target == null ? null : new ConnectionSettings(target, parameters);
    }

    /**
     * The project that a start's options give (its folder or descriptor file, {@link Launcher#KEY_PROJECT_PATH}),
     * or null when they give none or it cannot be read.
     */
    static ActivationSource givenProject(Map<String, String> parameters) {
        // A null or empty option map, or one without a project path, gives null.
        String path = parameters == null || parameters.isEmpty() ? null : parameters.get(Launcher.KEY_PROJECT_PATH);
        if (path == null) {
            return null;
        }
        // A path that is malformed or cannot be read is logged as a warning and treated as not
        // given, so the prepared project is used instead.
        try {
            return ActivationSource.fromPath(java.nio.file.Paths.get(path), false);
        } catch (java.io.IOException | java.nio.file.InvalidPathException e) {
            Log.logger.warn(Log.stackTrace(e));
            return null;
        }
    }

    /** Opens a project in the running program: it becomes the open entity, and the main window reads its data. */
    public void openProject(ActivationSource project) {
        if (project == null) {
            return;
        }
        // The entity opens at once on the caller's thread, while the main window reads the file
        // later on the event dispatch thread. If there is no main window then, only the entity is
        // opened.
        AppContext4.openEntity(project);
        if (isGuiEnabled()) {
            java.awt.EventQueue.invokeLater(() -> {
                MainFrame2 frame = MainFrame2.getInstance();
                if (frame != null) {
                    frame.loadFile(project);
                }
            });
        }
    }

    /**
     * The project a start opens: the given one, else the project of the newest catalogue entry; null if
     * there is none.
     */
    protected ActivationSource resolveProject(Application application, EntrySource catalog, ActivationSource source) {
        // A given source wins even when a catalogue exists. Without a catalogue the source is
        // returned, null included.
        if (source != null || catalog == null) {
            return source;
        }
        // Entries are tried in the catalogue's sorted order. Roots that are missing, are not
        // directories or cannot be read are skipped, the last logged at debug level.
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
        // The splash is used only with windows and a project, so a start without a project logs
        // its progress even in the GUI.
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
        // A new application is CREATED, so initialize must run before start. A running one
        // (STARTED) passes this check again.
        if (!checkAvailable()) {
            return ExitStatus.FAILED;
        }
        Application application = new Application(getClass().getSimpleName(), parameters);
        // The connection is stored before onStart, so the views' window built there sees it and
        // adds the export tool bar.
        this.connection = connection;
        application.start();
        ActivationSource source = connection == null ? null : connection.getSource();
        handler = createHandler(application, source == null ? application.getName() : source.name(), source);
        handler.setStatus(source == null ? application.getName() : source.name());
        // The progress is set complete and the receiver dismissed at once, before the main window
        // opens.
        handler.setProgress(1);
        handler.dismiss();
        onStart(new Event());
        // the project the start loaded opens in the main window, which onStart has opened
        openProject(source);
        return ExitStatus.SUCCESS;
    }

    /** Whether the application can start: it has been initialized and not stopped. */
    public boolean checkAvailable() {
        return lifecycleState == LifecycleState.INITIALIZED || lifecycleState == LifecycleState.STARTED;
    }

    /** Called once the application has started: the windows are open when it returns. */
    public void onStart(Event event) {
        lifecycleState = LifecycleState.STARTED;
        if (isGuiEnabled()) {
            // If the window code fails or the wait is interrupted, the error is only logged, and
            // the state is already STARTED.
            try {
                // EventQueue.invokeAndWait throws an Error when called on the event dispatch
                // thread, hence the direct call there.
                if (java.awt.EventQueue.isDispatchThread()) {
                    openMainWindow();
                } else {
                    java.awt.EventQueue.invokeAndWait(this::openMainWindow);
                }
            } catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }

    /**
     * Opens the main window over this display, once: the main window refuses a second instance. The
     * program's settings (the settings file that the start read) are loaded as the configuration first, and
     * the configuration's map is the window's messages.
     */
    private void openMainWindow() {
        // The configuration is loaded only when no main window exists yet, so a later start reuses
        // the window and its configuration unchanged.
        if (MainFrame2.getInstance() == null) {
            CountedMap configuration = new CountedMap();
            configuration.putAll(AppContext.getInstance().getOptions());
            AppConfig2.loadConfig(configuration);
        }
        MainFrame2 frame = MainFrame2.getInstance() != null ? MainFrame2.getInstance()
                : new MainFrame2(this, AppConfig2.config);
        // The window and the bus's main frame are set every time, also for a reused window.
        setWindow(frame);
        EventBus.setMainFrame(frame);
        frame.setVisible(true);
        // The views' window is built once per AppContext5, and later calls only show the main
        // window.
        if (remote.getWindow() == null) {
            openViewsWindow(frame);
        }
    }

    /**
     * Builds the views' window over the main window: the viewer with its scene panel beside the dock station
     * (where the 3D view docks, and the point-of-view panels) in a split pane, and the views' tool bars above them.
     */
    private void openViewsWindow(MainFrame2 frame) {
        ChildWindow window = new ChildWindow(new PanelContext(frame, AppContext.getInstance()), frame.getTitle());
        remote.setWindow(window);
        Viewer3d viewer = new Viewer3d();
        viewer.setScenePanel(new SceneHtmlPanel(null, this));
        remote.setViewer3d(viewer);
        javax.swing.JSplitPane split = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT,
                viewer.getScenePanel().getViewer(), remote.getDockStation().getComponent());
        split.setOneTouchExpandable(true); // the divider's buttons, which the layout toggle clicks
        remote.setSplitPane(split);
        remote.applyDockState(remote.getDockState());
        List<BasePanel> bars = remote.getToolBars();
        ToolbarPanel2 toolbar = new ToolbarPanel2(remote, BasePanel.BUTTON_SIZE);
        toolbar.setupDividerButtons();
        bars.add(toolbar);
        bars.add(new OptionsPanel2(remote, BasePanel.BUTTON_SIZE));
        bars.add(new ViewOptionsPanel(remote, BasePanel.BUTTON_SIZE));
        bars.add(new ShapePalettePanel(remote, BasePanel.BUTTON_SIZE));
        // Before a start there is no connection, so no export tool bar is added.
        if (connection != null) {
            bars.add(new ExportToolBar(remote, javax.swing.SwingConstants.HORIZONTAL, connection));
        }
        javax.swing.JPanel barPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEADING, 0, 0));
        // Tool bars already in the list come first, and all are laid out left to right without
        // gaps in list order.
        bars.forEach(barPanel::add);
        window.add(barPanel, java.awt.BorderLayout.NORTH);
        window.add(split, java.awt.BorderLayout.CENTER);
        // Packing before showing sizes the window from its parts' preferred sizes.
        window.pack();
        window.setVisible(true);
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

    /** The entity set for the views, else the open one. */
    public Entity getEntity() {
        // An entity set here overrides the open one, and setting null falls back to it.
        return entity != null ? entity : AppContext4.getInstance().getCurrentEntity();
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    /** Whether the views' zoom ({@code zoom}) or their navigation modes can be used. */
    public boolean isEnabled(boolean zoom) {
        // The flag picks which setting is read: true for zoom, false for the navigation modes.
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

    /**
     * The program's preferences that the view settings show and write, by key (named apart from
     * {@link AppContext#getPreferences()}, the user's preferences node, which a subclass cannot hide).
     */
    private final CountedMap preferenceMap = new CountedMap();

    public CountedMap getPreferenceMap() {
        return preferenceMap;
    }

    /** Registers a window's key handler while it is shown (as {@link #register}). */
    public void addKeyHandler(KeyHandler handler) {
        register(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        unregister(handler);
    }

    /** The views that can be captured: those shown in a window. */
    public List<CaptureSource> getCaptureSources() {
        return AppContext4.getInstance().getSources();
    }

    /** The graphics quality the views draw at. */
    private volatile QualityLevel qualityLevel = QualityLevel.MEDIUM;

    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(QualityLevel level) {
        this.qualityLevel = level;
    }

    /** The scales the views draw at: zoom, offset, width, display scale and the images' scale. */
    private volatile double zoom = 1.0;
    private volatile double offset;
    private volatile double viewWidth = 1.0;
    private volatile double displayScale = 1.0;
    private volatile double globalImageScale = 1.0;

    public double getZoom() {
        return zoom;
    }

    /** Sets the views' zoom; with {@code redraw} set the views are drawn again. */
    public void setZoom(double zoom, boolean redraw) {
        this.zoom = zoom;
        redrawViews(redraw);
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset, boolean redraw) {
        this.offset = offset;
        redrawViews(redraw);
    }

    public double getViewWidth() {
        return viewWidth;
    }

    public void setWidth(double width, boolean redraw) {
        this.viewWidth = width;
        redrawViews(redraw);
    }

    public double getDisplayScale() {
        return displayScale;
    }

    public void setDisplayScale(double scale, boolean redraw) {
        this.displayScale = scale;
        redrawViews(redraw);
    }

    public double getGlobalImageScale() {
        return globalImageScale;
    }

    public void setGlobalImageScale(double scale, boolean redraw) {
        this.globalImageScale = scale;
        redrawViews(redraw);
    }

    private void redrawViews(boolean redraw) {
        if (redraw) {
            // Only the views listed as capture sources repaint. With redraw unset, the new value
            // shows at the next drawing.
            getCaptureSources().forEach(java.awt.Component::repaint);
        }
    }

    /** The listeners of the context's scenes. */
    private final SceneListenerRegistry sceneRegistry = new SceneListenerRegistry();

    public SceneListenerRegistry getSceneRegistry() {
        return sceneRegistry;
    }

    /** Adds a view that can be captured (as those shown in a window). */
    public void addCaptureSource(CaptureSource source) {
        // The view is added to the list that AppContext4 returns, so that list must accept
        // additions. A view already in it is skipped.
        if (!getCaptureSources().contains(source)) {
            getCaptureSources().add(source);
        }
    }

    /** The table of the context's data rows, and its content. */
    private final DataTable table = new DataTable();
    private final javax.swing.table.DefaultTableModel tableContent = new javax.swing.table.DefaultTableModel();

    public DataTable getTable() {
        return table;
    }

    public javax.swing.table.DefaultTableModel getTableContent() {
        return tableContent;
    }

    /** The names of the content's columns. */
    public String[] getColumnNames() {
        // DefaultTableModel gives a column without an identifier a letter name (A, B, ...), and
        // with no columns the array is empty.
        String[] names = new String[tableContent.getColumnCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = tableContent.getColumnName(i);
        }
        return names;
    }

    /** The folder the context works in, once one is chosen. */
    private volatile java.nio.file.Path directory;

    public void setDirectory(java.nio.file.Path directory) {
        this.directory = directory;
    }

    /** The folder chosen, else the working folder. */
    @Override
    public java.nio.file.Path getDirectory() {
        // The field is read once so that the null check and the result agree.
        java.nio.file.Path chosen = directory;
        return chosen != null ? chosen : super.getDirectory();
    }

    /** A model browser closed: the scene listeners that are hidden windows are no longer told of scenes. */
    public void browserClosed() {
        // Only hidden windows are removed; visible windows and listeners that are not windows stay
        // registered.
        sceneRegistry.removeIf(listener -> listener instanceof java.awt.Window
                && !((java.awt.Window) listener).isVisible());
    }

    /** The scene panel of the main window's 3D viewer while it is active, else null. */
    public SceneHtmlPanel getActiveScenePanel() {
        Viewer3d viewer = remoteService().getViewer3d();
        SceneHtmlPanel panel = viewer == null ? null : viewer.getScenePanel();
        // An inactive panel is reported as null, as is a missing viewer or panel.
        return panel != null && panel.isActive() ? panel : null;
    }

    /** The icon paths of the windows, by name: they are read with the configuration ({@link AppConfig2}). */
    public CountedMap getIcons() {
        return AppConfig2.properties;
    }

    private final CountedMap tableOptions = new CountedMap();

    /** The options that the context's tables share (see {@link DataTable#setOptions}). */
    public CountedMap getTableOptions() {
        return tableOptions;
    }

    /** The view that hosts the context's windows and their progress dialogs. */
    public Object getView() {
        ComponentBuilder view = ComponentBuilder.getInstance();
        // The first caller becomes the controller when the view has none, and later callers keep
        // the existing one.
        if (view.getController() == null)
            view.setController(this);
        return view;
    }

    /** Shows a job's report over the window: its title, its summary and the report's text. */
    public void showReport(java.awt.Component owner, LocalizedMessage title, LocalizedMessage summary, String report) {
        // A component owner is replaced by its window, and a null owner gives a dialog without an
        // owner.
        java.awt.Window window = owner instanceof java.awt.Window ? (java.awt.Window) owner
                : owner == null ? null : javax.swing.SwingUtilities.getWindowAncestor(owner);
        // String.valueOf turns a null title or summary into the text "null".
        new TextReportDialog(window, String.valueOf(title), String.valueOf(summary), report).setVisible(true);
    }

    /** The document workflow's settings. */
    private final WorkflowConfig workflowConfig = new WorkflowConfig();

    public WorkflowConfig getWorkflowConfig() {
        return workflowConfig;
    }

    /** The registry of the program's documents. */
    public DocumentRegistry getDocumentRegistry() {
        return DocumentRegistry.getInstance();
    }
}
