package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's display: the one instance that the running program shows itself through. Windows and
 * panels that take keys register with it while they are shown; the newest registered takes a key first.
 */
public class EventBus {

    /**
     * Made when the class loads, so getInstance is non-null unless setInstance is given null.
     */
    private static volatile EventBus instance = new EventBus();

    /**
     * Copy-on-write list: a handler may unregister itself while a key is dispatched without
     * breaking the loop.
     */
    private final List<KeyHandler> keyHandlers = new CopyOnWriteArrayList<>();

    /**
     * One dispatcher object is kept, so the focus manager always gets the same instance.
     */
    private final KeyEventDispatcher keyDispatcher = this::dispatch;

    private final List<Refreshable> refreshables = new CopyOnWriteArrayList<>();

    /**
     * Guarded by installDispatcher's lock. It is set once and never cleared.
     */
    private boolean dispatcherInstalled;

    /** Whether the display shows the program's alternate branding. */
    protected boolean alternateMode;

    /** The running display. */
    public static EventBus getInstance() {
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static EventBus getCurrent() {
        return instance;
    }

    /** Same as {@link #getInstance()}: the display that hosts the program's windows. */
    public static EventBus getActiveHost() {
        return instance;
    }

    /** Same as {@link #getInstance()}. */
    public static EventBus instance() {
        return getInstance();
    }

    /** The folder that the program works in: the session's working folder, else the current one. */
    public String getRootPath() {
        AppBase base = AppBase.getInstance();
        java.nio.file.Path dir = base == null ? null : base.getWorkingDir();
        // The session's folder wins. BasePaths.root is used when there is no AppBase or it has no
        // working folder.
        return (dir == null ? BasePaths.root : dir).toString();
    }

    public static EventBus current() {
        return instance;
    }

    /** Opens the screenshot dialog on a capture of the view, to annotate and save it. */
    public void attach(CaptureSource view) {
        // Nothing happens for a null view, or when no windows can be shown.
        if (view == null || !isGuiEnabled()) {
            return;
        }
        try {
            new CaptureDialog(getActiveWindow(), view, AppContext3.getInstance()).setVisible(true);
        } catch (java.awt.AWTException e) {
            // A failed capture is only logged, and no dialog opens.
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /**
     * Makes a model document the one the program has open; with {@code inTopView} set the top (map) view is
     * shown, and with {@code notify} set the registered windows refresh.
     */
    public void openDocument(Document2 document, boolean inTopView, boolean notify) {
        // The model is set first, so the view switch and the refresh both see the new document.
        AppContext4.getInstance().setModel(document);
        if (inTopView) {
            // setView refreshes by itself, so with both flags set the windows refresh twice.
            setView(true, ViewType.TOP_VIEW);
        }
        if (notify) {
            fireChanged();
        }
    }

    /** Whether the views show the stations of other projects. */
    private volatile boolean showing;

    public boolean isShowing() {
        return showing;
    }

    /** Shows or hides the stations of other projects; with notify set, the registered windows refresh. */
    public void setShowing(boolean showing, boolean notify) {
        this.showing = showing;
        if (notify) {
            fireChanged();
        }
    }

    /** The kinds of view that the display shows. */
    private final java.util.Set<ViewType> shownViews = java.util.EnumSet.noneOf(ViewType.class);

    /** Shows or hides the views of a kind; the registered windows refresh. */
    public void setView(boolean shown, ViewType type) {
        // EnumSet is not thread-safe, so isViewShown takes the same lock.
        synchronized (shownViews) {
            if (shown) {
                shownViews.add(type);
            } else {
                shownViews.remove(type);
            }
        }
        // Runs outside the lock, so refreshables never run while holding it. The refresh happens
        // even when the set did not change.
        fireChanged();
    }

    public boolean isViewShown(ViewType type) {
        synchronized (shownViews) {
            return shownViews.contains(type);
        }
    }

    /** The editor that moves and turns the selection. */
    private final Editor editor = Editor.create();

    public Editor getEditor() {
        return editor;
    }

    /** The factory of the elements' context-menu items, or null while none is set. */
    private MenuItemFactory menuFactory;

    public MenuItemFactory getMenuFactory() {
        return menuFactory;
    }

    public void setMenuFactory(MenuItemFactory factory) {
        this.menuFactory = factory;
    }

    /** Makes the given display the running one. */
    protected static void setInstance(EventBus bus) {
        // Later calls of the static getters return this bus. Subscribers and close listeners are
        // static, so they stay.
        instance = bus;
    }

    public boolean isAlternateMode() {
        return alternateMode;
    }

    /** The display's mode (as {@link #isAlternateMode()}). */
    public boolean getMode() {
        return alternateMode;
    }

    /** Same as {@link #getInstance()}: the bus shared by all windows. */
    public static EventBus getShared() {
        return instance;
    }

    private String[] names = new String[0];

    /** The names of the filter groups the display offers. */
    public String[] getNames() {
        // Returns a copy, so callers cannot change the bus's names.
        return names.clone();
    }

    public void setNames(String... names) {
        // Null gives no names. The copy keeps the caller's later changes out of the bus.
        this.names = names == null ? new String[0] : names.clone();
    }

    /** The program's main window, once shown; dialogs and windows open over it. */
    private volatile java.awt.Window window;

    /** The listeners of the display's events, by event. */
    private static final java.util.Map<EventKey, List<java.util.function.Consumer<EventBus>>> SUBSCRIBERS =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Subscribes a listener to a display event; it gets the display when the event is published. */
    public static void subscribe(java.util.function.Consumer<EventBus> listener, EventKey key) {
        // Each key gets a copy-on-write list, so subscribing while an event is being published is
        // allowed.
        SUBSCRIBERS.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /** Tells the listeners of an event that it happened on the running display. */
    public static void publish(EventKey key) {
        // An event without subscribers does nothing. Listeners run on the caller's thread, in
        // subscription order.
        for (java.util.function.Consumer<EventBus> listener : SUBSCRIBERS.getOrDefault(key, List.of())) {
            // Each listener gets the bus current at publish time, not the one current when it
            // subscribed.
            listener.accept(instance);
        }
    }

    /** The size in pixels that the views draw points with. */
    private volatile float pointSize = 1.0f;

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float pointSize) {
        this.pointSize = pointSize;
    }

    /** The program's main window, once it is shown. */
    private static volatile AppFrame mainFrame;

    public static AppFrame getMainFrame() {
        return mainFrame;
    }

    public static void setMainFrame(AppFrame frame) {
        mainFrame = frame;
    }

    /** The view of the program's status (its status line), refreshed when a job changes the project's files. */
    public StatusBar getStatusView() {
        return StatusBar.getInstance();
    }

    /** The main window, to place dialogs over; null while it is not shown. */
    public java.awt.Window getMainWindow() {
        AppFrame frame = getMainFrame();
        // Null while no frame is set, or when the frame is not a Window.
        return frame instanceof java.awt.Window ? (java.awt.Window) frame : null;
    }

    /** The listeners of changes of the site's trees. */
    private final List<ChangeListener2> changeListeners = new CopyOnWriteArrayList<>();

    public void addChangeListener(ChangeListener2 listener) {
        changeListeners.add(listener);
    }

    /** The handlers of the actions that views ask for, by action. */
    private final java.util.Map<ActionType, List<java.util.function.Consumer<Object>>> actionHandlers =
            new java.util.concurrent.ConcurrentHashMap<>();

    /** Lets a handler carry out an action that views ask for. */
    public void addActionHandler(ActionType type, java.util.function.Consumer<Object> handler) {
        // Handlers of one action run in the order they were added.
        actionHandlers.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(handler);
    }

    /** Asks the handlers of {@link ActionType#EDIT_ITEM} to open the item's editor. */
    public void editItem(EditableListItem item) {
        dispatch(ActionType.EDIT_ITEM, item);
    }

    /** A dialog opened: its keys go to it (when it is a key handler) until it closes. */
    public void dialogOpened(java.awt.Window dialog) {
        // A window that is neither a KeyHandler nor a Refreshable is not registered.
        register(dialog);
    }

    public void dialogClosed(java.awt.Window dialog) {
        unregister(dialog);
    }

    /** Asks the handlers of an action to carry it out with the data. */
    public void dispatch(ActionType type, Object data) {
        // An action without handlers is dropped without notice.
        for (java.util.function.Consumer<Object> handler : actionHandlers.getOrDefault(type, List.of())) {
            handler.accept(data);
        }
    }

    /** The walk viewer of the 3D view, or null; the item the views centre on, and how the camera follows it. */
    private volatile WalkViewer walkViewer;
    private volatile ItemInfo activeItem;
    private volatile CameraMode activeMode;
    private final List<java.util.function.Consumer<ItemInfo>> activationListeners = new CopyOnWriteArrayList<>();

    public WalkViewer getWalkViewer() {
        return walkViewer;
    }

    public void setWalkViewer(WalkViewer viewer) {
        this.walkViewer = viewer;
    }

    /** Whether the walk viewer is there and walking. */
    public boolean isWalkEnabled() {
        // False before any viewer is set.
        return walkViewer != null && walkViewer.isActive();
    }

    public void addActivationListener(java.util.function.Consumer<ItemInfo> listener) {
        activationListeners.add(listener);
    }

    public ItemInfo getActiveItem() {
        return activeItem;
    }

    public CameraMode getActiveMode() {
        return activeMode;
    }

    /**
     * Makes {@code item} the item the views centre on, the camera following it in {@code mode}; a walk
     * viewer given is set walking unless {@code keepView}. The activation listeners are told.
     */
    public void activate(ItemInfo item, WalkViewer viewer, boolean keepView, CameraMode mode) {
        activeItem = item;
        activeMode = mode;
        // With a null viewer or keepView the walk state stays as it is. The item and mode change
        // anyway.
        if (viewer != null && !keepView) {
            viewer.setActive(true);
        }
        // Listeners are told even when the item is null.
        for (java.util.function.Consumer<ItemInfo> listener : activationListeners) {
            listener.accept(item);
        }
    }

    /** Walks {@code viewer} to {@code item}, the camera following it as Config3 says. */
    public void activate(ItemInfo item, WalkViewer viewer, Object anchor) {
        // The camera mode is read from Config3 at the time of the call.
        activate(item, viewer, false, Config3.cameraMode);
    }

    /** The two command options of the settings dialog's general tab. */
    private volatile boolean firstOption;
    private volatile boolean secondOption;

    public boolean isFirstOption() {
        return firstOption;
    }

    public void setFirstOption(boolean value) {
        firstOption = value;
    }

    public boolean isSecondOption() {
        return secondOption;
    }

    public void setSecondOption(boolean value) {
        secondOption = value;
    }

    /** The subscribers to posted data (an object a menu hands on, such as a session's data source). */
    private final List<java.util.function.Consumer<Object>> postListeners = new CopyOnWriteArrayList<>();

    public void addPostListener(java.util.function.Consumer<Object> listener) {
        postListeners.add(listener);
    }

    /** Posts a message (its level 0 for information, its arguments already in it), as {@link #post(Object)}. */
    public void post(LocalizedMessage message, int level, Object... arguments) {
        post(message);
    }

    /** Hands the data to the subscribers of posted data. */
    public void post(Object data) {
        // Listeners get the data in the order they were added; nothing is returned.
        for (java.util.function.Consumer<Object> listener : postListeners) {
            listener.accept(data);
        }
    }

    /** The id of the site the display shows, or null. */
    private volatile String siteId;

    public String getSiteId() {
        return siteId;
    }

    /** Sets the site's id; with notify set, the registered windows refresh. */
    public void setSiteId(String id, boolean notify) {
        siteId = id;
        if (notify) {
            fireChanged();
        }
    }

    /** Gives back a database connection that is done with: it is closed. */
    public static void release(java.sql.Connection connection) {
        try {
            connection.close();
        } catch (java.sql.SQLException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Waits until the events already queued on the event thread have been handled. */
    public static void flush() {
        // invokeAndWait may not be called on the event thread. There the queue is already being
        // handled, so this returns at once.
        if (java.awt.EventQueue.isDispatchThread()) {
            return;
        }
        try {
            // The empty task runs only after every event queued before it, so returning means
            // those events are done.
            java.awt.EventQueue.invokeAndWait(() -> { });
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can see it.
            Thread.currentThread().interrupt();
        } catch (java.lang.reflect.InvocationTargetException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    public java.awt.Window getWindow() {
        return window;
    }

    public void setWindow(java.awt.Window window) {
        this.window = window;
    }

    /** Registers a key handler or a refreshable; it gets key events or changes until it is unregistered. */
    public void register(Object handler) {
        // Each list is checked, so registering twice adds nothing. One object may be both a key
        // handler and a refreshable.
        if (handler instanceof Refreshable && !refreshables.contains(handler)) {
            refreshables.add((Refreshable) handler);
        }
        if (handler instanceof KeyHandler && !keyHandlers.contains(handler)) {
            // Index 0 puts the newest handler first, so an opened dialog takes keys before the
            // main window.
            keyHandlers.add(0, (KeyHandler) handler);
            // Installed with the first key handler. A bus that never gets one never touches the
            // focus manager.
            installDispatcher();
        }
    }

    /** Registers a window's key handler (as {@link #register}). */
    public void addListener(KeyHandler handler) {
        register(handler);
    }

    /** Registers a view of the session (as {@link #register}): a refreshable view is told of each change. */
    public void addListener(Object listener) {
        register(listener);
    }

    /** The display defaults that the session's tables take (row height "rowHeight", font "font"). */
    private final CountedMap defaults = new CountedMap();

    public CountedMap getDefaults() {
        return defaults;
    }

    public void removeListener(KeyHandler handler) {
        unregister(handler);
    }

    public void unregister(Object handler) {
        // Unregistering an object that was never registered does nothing.
        keyHandlers.remove(handler);
        refreshables.remove(handler);
    }

    /** Tells the registered windows that the program's content changed, so that they refresh. */
    public void fireChanged() {
        // One event goes to all refreshables, in registration order.
        ChangeEvent3 event = new ChangeEvent3(this);
        for (Refreshable refreshable : refreshables) {
            refreshable.changed(event);
        }
    }

    /**
     * Synchronized so that two threads registering their first key handlers install the dispatcher
     * only once.
     */
    private synchronized void installDispatcher() {
        if (!dispatcherInstalled) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyDispatcher);
            dispatcherInstalled = true;
        }
    }

    /** Hands a key event to the registered handlers, newest first; true once one consumed it. */
    boolean dispatch(KeyEvent event) {
        // True tells the focus manager the key is handled and goes no further. False lets normal
        // dispatching go on.
        for (KeyHandler handler : keyHandlers) {
            if (handler.dispatchKey(event)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the run logs at debug level. */
    public static volatile boolean debugMode;

    /** Whether the 3D views can show a ruler and the axes. */
    public static volatile boolean rulerSupported = true;
    public static volatile boolean axisSupported = true;

    private static volatile org.apache.logging.log4j.Level logLevel = org.apache.logging.log4j.Level.INFO;

    /** What runs when the display closes, under the key it was registered with. */
    private static final java.util.Map<NamedKey, java.util.function.Consumer<EventBus>> closeListeners =
            new java.util.LinkedHashMap<>();

    private static Thread closeHook;

    /** Sets the level the program logs at. */
    public static void setLogLevel(org.apache.logging.log4j.Level level) {
        logLevel = level;
        // Also sets the root level of the running log4j configuration, not only this field.
        org.apache.logging.log4j.core.config.Configurator.setRootLevel(level);
    }

    public static org.apache.logging.log4j.Level getLogLevel() {
        return logLevel;
    }

    /** The facts of the system the program runs on: Java, operating system, processors and memory. */
    public static java.util.Map<String, String> systemInfo() {
        // A linked map, so the keys keep the listed order. A property that is not set maps to
        // null.
        java.util.Map<String, String> info = new java.util.LinkedHashMap<>();
        for (String key : new String[] {"java.version", "java.vendor", "os.name", "os.version", "os.arch",
                "user.language"}) {
            info.put(key, System.getProperty(key));
        }
        Runtime runtime = Runtime.getRuntime();
        info.put("processors", String.valueOf(runtime.availableProcessors()));
        // In bytes, as Runtime reports it.
        info.put("max.memory", String.valueOf(runtime.maxMemory()));
        return info;
    }

    /**
     * Registers what runs when the display closes (at the latest when the process ends); a registration
     * under the same key replaces the earlier one.
     */
    public static synchronized void addCloseListener(java.util.function.Consumer<EventBus> listener, NamedKey key) {
        // Equal keys replace each other. The order of first registration is kept.
        closeListeners.put(key, listener);
        // The shutdown hook is added only once, with the first listener.
        if (closeHook == null) {
            closeHook = new Thread(EventBus::fireClosed);
            Runtime.getRuntime().addShutdownHook(closeHook);
        }
    }

    /** Runs the close listeners once. */
    public static void fireClosed() {
        java.util.List<java.util.function.Consumer<EventBus>> listeners;
        synchronized (EventBus.class) {
            // Copied and cleared under the lock, so a second call finds nothing to run. An example
            // is the shutdown hook after an explicit close.
            listeners = new java.util.ArrayList<>(closeListeners.values());
            closeListeners.clear();
        }
        // Listeners run outside the lock, so one that registers a close listener does not block.
        for (java.util.function.Consumer<EventBus> listener : listeners) {
            // Each listener gets the bus current when closing runs.
            listener.accept(instance);
        }
    }

    /** Prepares the display before the start: a display without a screen turns AWT headless. */
    public void initialize() {
        if (!isGuiEnabled()) {
            initHeadless();
        }
    }

    /** Whether the display shows windows. */
    /** The display settings of the views (line widths, scales, colours ...), by name. */
    private final CountedMap settings = new CountedMap();

    public CountedMap getSettings() {
        return settings;
    }

    /** Whether the views draw their surfaces as wire frames. */
    private volatile boolean wireframe;

    public boolean isWireframe() {
        return wireframe;
    }

    public void setWireframe(boolean wireframe) {
        this.wireframe = wireframe;
    }

    /** Whether the bus serves a user (its windows can be shown). */
    public boolean isAvailable() {
        return isGuiEnabled();
    }

    public boolean isGuiEnabled() {
        // No screen means no windows.
        return !java.awt.GraphicsEnvironment.isHeadless();
    }

    /** Makes AWT run without a screen. */
    public boolean initHeadless() {
        // AWT reads this property when it first decides on headless mode; later settings have no
        // effect on that decision.
        System.setProperty("java.awt.headless", "true");
        return true;
    }

    /** Whether the display runs the project-creating tool (a second program, not this viewer). */
    public boolean isCreator() {
        return false;
    }

    /** Shows a message to the user. */
    public void showMessage(LocalizedMessage message, LocalizedMessage detail, Severity severity, javax.swing.Icon icon) {
        runPrompt(message, detail, severity, icon);
    }

    /** Logs an error and shows it to the user. */
    public void reportError(LocalizedMessage message, LocalizedMessage detail, Severity severity, javax.swing.Icon icon) {
        // Logs the error, then shows it. Without windows it is logged twice: once as error, once
        // as info.
        Log.logger.error("{} {}", message, detail == null ? "" : detail);
        runPrompt(message, detail, severity, icon);
    }

    /** Asks the user a yes/no question; true for yes. */
    public boolean confirm(LocalizedMessage message, LocalizedMessage detail, Severity severity) {
        return confirmAnswer(message, detail, severity);
    }

    /** Shows a message: in a dialog while the display shows windows, else in the log. */
    public void runPrompt(LocalizedMessage message, LocalizedMessage detail, Severity severity, javax.swing.Icon icon) {
        if (!isGuiEnabled()) {
            // Without windows the message is only logged, at info level.
            Log.logger.info("{} {}", message, detail == null ? "" : detail);
            return;
        }
        // The message is both the dialog's title and its first line. The detail, when given, goes
        // on the next line.
        javax.swing.JOptionPane.showMessageDialog(getWindow(), detail == null ? String.valueOf(message)
                : message + "\n" + detail, String.valueOf(message), messageType(severity), icon);
    }

    /** Asks a yes/no question in a dialog; a display without windows answers no. */
    public boolean confirmAnswer(LocalizedMessage message, LocalizedMessage detail, Severity severity) {
        if (!isGuiEnabled()) {
            // Without windows no question is asked and the answer is no.
            return false;
        }
        return javax.swing.JOptionPane.showConfirmDialog(getWindow(), detail == null ? String.valueOf(message)
                : message + "\n" + detail, String.valueOf(message), javax.swing.JOptionPane.YES_NO_OPTION,
                messageType(severity)) == javax.swing.JOptionPane.YES_OPTION;
    }

    static int messageType(Severity severity) {
        if (severity == null) {
            // A null severity gives a plain dialog without a type icon.
            return javax.swing.JOptionPane.PLAIN_MESSAGE;
        }
        switch (severity) {
            case ERROR:
                return javax.swing.JOptionPane.ERROR_MESSAGE;
            case WARNING:
                return javax.swing.JOptionPane.WARNING_MESSAGE;
            case QUESTION:
                return javax.swing.JOptionPane.QUESTION_MESSAGE;
            // Every severity not listed above uses the information type.
            default:
                return javax.swing.JOptionPane.INFORMATION_MESSAGE;
        }
    }

    /**
     * Finds the project the start opens and the connection to it; null when there is none (the user gave
     * up). A plain display has no project to open.
     */
    public ConnectionSettings connect(java.util.Map<String, String> parameters, AppContext3 context, EntrySource catalog) {
        return null;
    }

    /** Starts the display on the connected project; the status says how the start went. */
    public ExitStatus start(AppContext3 context, ConnectionSettings connection, java.util.Map<String, String> parameters) {
        return ExitStatus.SUCCESS;
    }

    /** The view that commands are handed to (the active view), or null. */
    private Object target;

    public Object getTarget() {
        return target;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /** Hands an item of the scene to the target view: registered handlers first, then the views are told. */
    public void dispatchKind(ClassKind kind, Object target, Object context) {
        AppContext2.getInstance().openTarget(kind);
    }

    /** Hands a document to the target view: it becomes the current one and the views are told. */
    public void dispatchDocument(Document3 document, Object target) {
        AppContext2.getInstance().openTarget(document);
    }

    /** The overlays drawn over the views */
    private static final OverlayManager overlayManager = new OverlayManager();

    public static OverlayManager getOverlayManager() {
        return overlayManager;
    }

    /** The views' pick flags: non-zero while picked points are drawn one by one (the default). */
    private static volatile int pickFlags = 1;
    /** The views' render flags: zero while snapping stops at the first axis that applies (the default). */
    private static volatile int renderFlags;

    public static int getPickFlags() {
        return pickFlags;
    }

    public static int getRenderFlags() {
        return renderFlags;
    }

    /** The folder that the display's file choosers start in: the working directory. */
    public java.nio.file.Path getDirectory() {
        return AppBase.getInstance().getWorkingDir();
    }

    /** The kinds of item that the loaders take (all when null). */
    public static volatile java.util.Set<Integer> allowedKindIds;

    /** The window that has the focus, else the bus's window. */
    public java.awt.Window getActiveWindow() {
        java.awt.Window focused = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return focused != null ? focused : getWindow();
    }

    /** The program's name and version, as its build gives them. */
    public String getProductName() {
        return BuildInfo.appName;
    }

    public String getVersion() {
        return BuildInfo.fullVersion;
    }

    // ---- the main window's side of the located views (panoramas, maps) ----

    /** Whether scan and UHD data can be shown, drops link the views, and verbose view logging. */
    public static boolean scanAvailable;
    public static boolean uhdAvailable;
    public static boolean linkOnDrop = true;
    public static boolean verbose;

    private final ApplyRequest properties = new ApplyRequest();
    private final java.util.Map<CommandType, java.util.function.Function<ApplyRequest, Object>> commandHandlers = new java.util.EnumMap<>(CommandType.class);
    private final java.util.List<java.util.function.BiConsumer<CommandType, Object>> commandListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private WindowCaptureSource mapSource;
    private Scene3D scene3D;
    private boolean view3D;
    private MenuProvider menuProvider;
    private final java.util.List<Layer> shownLayers = new java.util.ArrayList<>();

    /** The main window's view properties. */
    public ApplyRequest getProperties() {
        return properties;
    }

    /** Runs the bus with the given action when there is one. */
    public static void ifAvailable(java.util.function.Consumer<EventBus> action) {
        EventBus bus = getInstance();
        if (bus != null) {
            // Checked because setInstance can leave the bus null.
            action.accept(bus);
        }
    }

    /** The function of the bus, or the default when there is no bus. */
    public static Object getOrDefault(java.util.function.Function<EventBus, Object> function, Object defaultValue) {
        EventBus bus = getInstance();
        return bus != null ? function.apply(bus) : defaultValue;
    }

    /** The main frame as a JFrame, when it is one. */
    public javax.swing.JFrame getFrame() {
        java.awt.Window w = getMainWindow();
        return w instanceof javax.swing.JFrame ? (javax.swing.JFrame) w : null;
    }

    public WindowCaptureSource getMapSource() {
        return mapSource;
    }

    public void setMapSource(WindowCaptureSource mapSource) {
        this.mapSource = mapSource;
    }

    public boolean hasMapViewer() {
        return mapSource != null;
    }

    public boolean hasMapView() {
        return mapSource != null && mapSource.isOpen();
    }

    public Scene3D getScene3D() {
        // Made on the first call and kept after that.
        if (scene3D == null) {
            scene3D = new Scene3D();
        }
        return scene3D;
    }

    public boolean hasView3D() {
        return view3D;
    }

    public void setView3D(boolean view3D) {
        this.view3D = view3D;
    }

    public MenuProvider getMenuProvider() {
        return menuProvider;
    }

    public void setMenuProvider(MenuProvider menuProvider) {
        this.menuProvider = menuProvider;
    }

    /** Shows the layer in the main window; false when it was shown already. */
    public boolean showLayer(Layer layer, boolean select, boolean center) {
        // For a null layer or one already shown, nothing is done and the result is false.
        if (layer == null || shownLayers.contains(layer)) {
            return false;
        }
        shownLayers.add(layer);
        // Without a map source, or for a layer without a dataset, the layer is only recorded as
        // shown.
        if (mapSource != null && layer.getDataset() != null) {
            mapSource.display(layer.getDataset(), null, null);
        }
        return true;
    }

    /** Sets the handler of a command (the main window registers them). */
    public void setCommandHandler(CommandType type, java.util.function.Function<ApplyRequest, Object> handler) {
        // One handler per command; a later one replaces the earlier.
        commandHandlers.put(type, handler);
    }

    /**
     * Runs a command with its values: the handler's result; without a handler, a BEFORE_ command is allowed
     * (true) and any other gives null (not done).
     */
    public Object execute(CommandType type, ApplyRequest request) {
        java.util.function.Function<ApplyRequest, Object> handler = commandHandlers.get(type);
        if (handler != null) {
            return handler.apply(request);
        }
        // Decided by name: any unhandled command whose name starts with BEFORE_ is allowed. Every
        // other unhandled command gives null.
        return type.name().startsWith("BEFORE_") ? Boolean.TRUE : null;
    }

    public void addCommandListener(java.util.function.BiConsumer<CommandType, Object> listener) {
        commandListeners.add(listener);
    }

    /** Tells the command listeners that a command happened for the source. */
    public void fire(CommandType type, Object source) {
        for (java.util.function.BiConsumer<CommandType, Object> l : commandListeners) {
            l.accept(type, source);
        }
    }

    /** A view changed the located document it shows. */
    public void onLocatorChanged(CaptureSource view, Document2 old, Document2 fresh) {
        // Posted as one array of view, old document and new document, in that order.
        post(new Object[] { view, old, fresh });
    }

    // ---- the display's callbacks (a headless display, StubHost, overrides them) ----

    /** The display opened or closed. */
    @Deprecated
    public void onOpen() {
    }

    @Deprecated
    public void onClose() {
    }

    /** The display loaded, refreshed or updated its content. */
    public void onLoad() {
    }

    public void onRefresh() {
    }

    public void onUpdate() {
    }

    /** Sets the display back to its start. */
    public void reset() {
    }

    /** Starts the display; false when it cannot start. */
    public boolean start() {
        return true;
    }

    /** Whether the loader may be closed. */
    public boolean a(ProjectLoader closable) {
        return true;
    }

    /** The display shows the item. */
    public void a(Item4 item) {
    }

    /** Customizes the display's controls for the selection. */
    public void b(Customizer customizer, ActionContext selection) {
    }

    /** The buttons of the customizer for the selection; null when there are none. */
    public ButtonFactory a(Customizer customizer, ActionContext selection) {
        return null;
    }

    /** Whether the display can use the path. */
    public boolean a(java.nio.file.Path path) {
        return PathValidator.isValid(path);
    }

    /** Whether the display ran the process on the data. */
    public boolean a(ProcessNode processNode, DataRecord data) {
        return false;
    }

    /** Exports the data in the format, with the options. */
    public ResultCode a(DataFormat format, DataRecord data, java.util.Map<String, String> options) {
        return ResultCode.SUCCESS;
    }

    /** Imports data in the format from the source, with the options; null when none is read. */
    public DataRecord a(java.util.Map<String, String> options, DataFormat format, EntrySource source) {
        return null;
    }

    /** The view whose look the display takes, as {@link #d} set it. */
    private volatile CaptureSource theme;

    public void d(CaptureSource theme) {
        this.theme = theme;
    }

    public CaptureSource getTheme() {
        return theme;
    }

    /** The display's name, title and build. */
    public String getName() {
        return getProductName();
    }

    public String getTitle() {
        return getProductName();
    }

    public String getBuild() {
        return "";
    }

    /** The display runs the command. */
    public void c(Command command) {
    }

    /** The display shows the group. */
    public void a(GroupHandle provider) {
    }

    /** Notifications of the display. */
    public void a(Object arg) {
    }

    public void b(Object arg) {
    }

    /** Asks the user a yes/no question (as {@link #confirm}). */
    public boolean a(LocalizedMessage message, LocalizedMessage reason, Severity severity) {
        return confirm(message, reason, severity);
    }

    /** Shows a message to the user (as {@link #showMessage}). */
    public void a(LocalizedMessage message, LocalizedMessage reason, Severity severity, javax.swing.Icon icon) {
        showMessage(message, reason, severity, icon);
    }

    /** Shows an error over the owner window; the location tells where it happened. */
    public void a(java.awt.Window owner, LocalizedMessage message, LocalizedMessage reason, String location) {
        showMessage(message, reason, Severity.ERROR, null);
    }

    /** The display's resources, import status and user session; null while there are none. */
    public Settings getResources() {
        return null;
    }

    public ImportController getStatus() {
        return null;
    }

    public Session getSession() {
        return null;
    }

    /** The quality that the display renders at. */
    public QualityLevel getPriority() {
        return QualityLevel.MEDIUM;
    }

    /** Whether the view of the kind is shown. */
    public boolean b(int domain, ViewType command) {
        return isViewShown(command);
    }

    /** The display's properties of the actions, as {@link #c(ActionType, Object)} set them. */
    private final java.util.Map<ActionType, Object> actionProperties = new java.util.concurrent.ConcurrentHashMap<>();

    /** The property's value, or the default when it is not set. */
    public Object b(ActionType property, Object defaultValue) {
        // Unset properties give the caller's default. A stored value is never null.
        return actionProperties.getOrDefault(property, defaultValue);
    }

    public void c(ActionType property, Object value) {
        // A null value removes the property, because ConcurrentHashMap does not hold null values.
        if (value == null) {
            actionProperties.remove(property);
        } else {
            actionProperties.put(property, value);
        }
    }

    /** The display's dialog; null while none is open. */
    @Deprecated
    public javax.swing.JDialog getDialog() {
        return null;
    }

    public NotificationListener getDialogState() {
        return null;
    }

    /** The display's states. */
    public boolean isBusy() {
        return false;
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isVisible() {
        java.awt.Window w = getWindow();
        // False while no window is set.
        return w != null && w.isVisible();
    }

    public boolean isModal() {
        return false;
    }

    /** The factory of the context-menu items (as {@link #getMenuFactory()}). */
    public MenuItemFactory getLayoutInfo() {
        return getMenuFactory();
    }

    /** Whether the JavaFX platform has been started. */
    public boolean isPlatformReady() {
        return false;
    }

    private final NotificationListener notifications = new NotificationListener();
    private final GroupTree groupTree = new GroupTree();
    /**
     * No method of this class decreases the count.
     */
    private final java.util.concurrent.atomic.AtomicInteger operations = new java.util.concurrent.atomic.AtomicInteger();

    /** The cards of the running jobs and their results. */
    public NotificationListener getNotifications() { return notifications; }

    /** The tree of the groups. */
    public GroupTree getGroupTree() { return groupTree; }

    /** Counts an operation begun. */
    public void beginOperation() { operations.incrementAndGet(); }
    public int getOperationCount() { return operations.get(); }

    /** Shows the result of the last job: its cards. */
    public void revealResult() { notifications.refresh(); }
    /** Posts an action with its data to the subscribers of posted data, as a pair of the two. */
    public void post(ActionType action, Object data) {
        // Posted as one immutable pair, so subscribers get the action and its data together.
        post(new java.util.AbstractMap.SimpleImmutableEntry<ActionType, Object>(action, data));
    }

    /**
     * Deletes a document: it leaves its parent and stops being the current one; with {@code keepChildren} the
     * documents under it move up to its parent. The views are told when {@code notify} is set.
     */
    public void deleteDocument(Document3 document, boolean keepChildren, boolean notify) {
        Document3 parent = document.getParent();
        if (parent != null) {
            // Without a parent, nothing moves and the children stay with the document.
            parent.getChildren().remove(document);
            if (keepChildren) {
                // Loops over a copy of the children, so the loop is not affected if addChild
                // changes that list.
                new java.util.ArrayList<>(document.getChildren()).forEach(parent::addChild);
            }
        }
        Clipboard3 clipboard = AppContext2.getInstance().getClipboard();
        // Compared by identity: the selection is cleared only when this very document is current.
        if (clipboard.getCurrent(false) == document) {
            clipboard.select(null, notify);
        }
        if (notify) {
            fireChanged();
        }
    }

    /** Deletes items: each leaves the document it lies in; the views are told. */
    public void deleteFolders(List<ClassKind> items) {
        for (ClassKind item : items) {
            // Items whose parent is not a Document3 are skipped. The views are told in any case.
            if (item.getParent() instanceof Document3 document) {
                document.getInstances().remove(item);
                document.getWrapper().removeItem(item);
            }
        }
        fireChanged();
    }

    /** The editor of the top view (the map): {@link EditorPanel#getCanvas()} is its viewer. */
    public EditorPanel getMapEditor() {
        // Makes a new panel on each call, around the map source set at that moment.
        return new EditorPanel(getMapSource());
    }

    /** The strip that browses the groups: the GUI context's scrollable view (none for a bus without one). */
    public ScrollableView getScrollableView() {
        // Only an AppContext3 has a scrollable view. Any other bus gives null.
        return this instanceof AppContext3 context ? context.remoteService().getScrollableView() : null;
    }

    /** The view that has the keyboard focus, or null. */
    public java.awt.Component getFocusedView() {
        return AppContext2.getFocusedPanel();
    }

    /** The centre of the objects' boxes in the world, or null when none has extent. */
    private static geometry.Point32 centre(List<? extends Command> items) {
        Group2 box = new Group2();
        for (Command item : items) {
            // Items without a valid box are left out. Each centre is taken to world coordinates
            // before it joins the box.
            if (Group2.isValid(item.B())) {
                box.add(Entity.toWorld(item.B().getCenter(), item.getContext()));
            }
        }
        // Null when no item had a valid box.
        return Group2.isValid(box) ? box.getCenter() : null;
    }

    /** Walks the viewer to the centre of the objects. */
    public void a(WalkViewer viewer, List<Command> items) {
        geometry.Point32 centre = centre(items);
        // Without a centre the viewer does not move.
        if (centre != null) {
            viewer.getViewController().setViewPoint(centre, null);
        }
    }

    /** Walks the viewer to an object: to {@code anchor} on it, else to its centre; an item becomes the active one. */
    public void b(Command item, WalkViewer viewer, geometry.Point32 anchor) {
        // The anchor wins over the box centre. With neither, the viewer stays where it is.
        geometry.Point32 point = anchor != null ? anchor : centre(List.of(item));
        if (point != null) {
            viewer.getViewController().setViewPoint(point, item);
        }
        // Only ItemInfo items become active. The camera mode then comes from Config3.
        if (item instanceof ItemInfo info) {
            activate(info, viewer, anchor);
        }
    }

    /** As {@link #b(Command, WalkViewer, geometry.Point32)}. */
    public void a(ClassKind item, WalkViewer viewer, geometry.Point32 anchor) {
        b(item, viewer, anchor);
    }

    /**
     * Centres the views on an object: it becomes their target (AppContext2#openTarget) and an item the active one,
     * the camera following it in {@code mode}. The views centre on whole objects: {@code anchor} is not used.
     */
    public void a(Command item, geometry.Point32 anchor, boolean keepView, CameraMode mode) {
        // Every object becomes the target; only ItemInfo objects also become active.
        AppContext2.getInstance().openTarget(item);
        if (item instanceof ItemInfo info) {
            activate(info, null, keepView, mode);
        }
    }

    /** Centres the views on objects (of the entity): the first becomes their target (see above). */
    public void a(List<Command> items, Entity entity) {
        // Only the first item is used, and an empty list does nothing.
        if (!items.isEmpty()) {
            a(items.get(0), null, false, Config3.cameraMode);
        }
    }
}
