package unnamed;

/** The GUI context of the main window: the views that its dockable panels show. */
public class AppContext5 implements SettingsContext, java.awt.event.ActionListener {

    /** The window that the calls of a later start bring to the front, once one is shown. */
    private volatile ChildWindow window;

    public ChildWindow getWindow() {
        return window;
    }

    /** The view sizes the options panel edits, and whether each is used; the distance at which lines join. */
    public int height;
    public boolean heightEnabled;
    public int width;
    public boolean widthEnabled;
    public float joinDistance = 1f;

    /** The frame the context's panels and dialogs sit in: its window, once one is shown. */
    public javax.swing.JFrame getFrame() {
        // This is null until setWindow is called.
        return window;
    }

    /** The display settings of the window's views. */
    private final DisplaySettings settings = new DisplaySettings();

    @Override
    public DisplaySettings getSettings() {
        return settings;
    }

    /** The 3D viewer of the window, once the window shows one. */
    private volatile Viewer3d viewer3d;

    public Viewer3d getViewer3d() {
        return viewer3d;
    }

    public void setViewer3d(Viewer3d viewer3d) {
        this.viewer3d = viewer3d;
    }

    /** The window to place the context's dialogs over (its frame), or null. */
    public java.awt.Window getMainWindow() {
        return getFrame();
    }

    /** Whether the views' labels float (rather than sit fixed) */
    private volatile boolean floatingLayout;

    public boolean isFloatingLayout() {
        return floatingLayout;
    }

    /** Lays the views' labels out floating or fixed, and draws the views again. */
    public void applyLayoutMode(boolean floating) {
        floatingLayout = floating;
        // Applying the mode does not save it; updateLayoutMode saves it without applying it.
        getAppContext().getCaptureSources().forEach(java.awt.Component::repaint);
    }

    /** Keeps the label layout in the preferences, for the next start. */
    public void updateLayoutMode(boolean floating) {
        getAppContext().getPreferenceMap().put("layout.floating", floating);
    }

    /** The application context the views work in. */
    public AppContext3 getAppContext() {
        return AppContext3.getInstance();
    }

    public void setWindow(ChildWindow window) {
        this.window = window;
    }

    /**
     * Takes over a later start: the project it was given opens in the running program if it passes the checks
     * that a start makes of its project, and the window comes to the front.
     */
    public boolean handleCall(java.util.Map<String, String> parameters) {
        Log.logger.info("start handed over: {}", parameters);
        ActivationSource project = AppContext3.givenProject(parameters);
        AppContext3 app = getAppContext();
        // The project opens only if it was given, an AppContext3 exists and the checks pass. The
        // window is brought forward either way.
        if (project != null && app != null && passesStartChecks(project)) {
            app.openProject(project);
        }
        // The volatile field is read once, so the queued task uses the same window even if
        // setWindow runs in between.
        ChildWindow shown = window;
        if (shown != null) {
            // The call may arrive off the event dispatch thread, so the Swing calls are queued
            // onto it.
            java.awt.EventQueue.invokeLater(() -> {
                shown.setVisible(true);
                shown.toFront();
            });
        }
        // This returns true even when no project was opened.
        return true;
    }

    /** The tool bars of the window, which update when the 3D view is rebuilt. */
    private final java.util.List<BasePanel> toolBars = new java.util.concurrent.CopyOnWriteArrayList<>();

    public java.util.List<BasePanel> getToolBars() {
        return toolBars;
    }

    /** Updates the window's tool bars to the views' state: the main one's dock toggle, the others' buttons' enablement. */
    public void updateToolBars() {
        for (BasePanel bar : toolBars) {
            // ToolbarPanel2 gets a full refresh; other bars only update their buttons' enablement.
            if (bar instanceof ToolbarPanel2) {
                bar.refresh();
            } else {
                bar.refreshEnablement();
            }
        }
    }

    /** Brings a point-of-view panel of the window's dock to the front, and the window with it. */
    public void showPovWindow(DocumentViewPanel panel) {
        bibliothek.gui.dock.StackDockStation station = getDockStation();
        // Only a panel sitting directly in this station is brought to the front of it. For any
        // other panel, only the window comes forward.
        if (panel.getDockParent() == station) {
            station.setFrontDockable(panel);
        }
        openMainView();
    }

    /**
     * Shows a dataset in the site-level view: the request's scene panel shows it (with the entity that holds it)
     * and takes its place beside the dock.
     */
    public void showNode(ShowNodeRequest request) {
        // If no open entity holds the dataset, showEntity gets a null entity.
        request.panel.showEntity(AppContext4.entityOf(request.dataset), request.dataset, request.cameraPosition);
        javax.swing.JSplitPane split = splitPane;
        // Until the split pane is set, the panel is shown but not placed.
        if (split != null && request.panel.getComponent() != null) {
            split.setLeftComponent(request.panel.getComponent());
        }
    }

    /**
     * Whether a project passes the checks that a start makes of its project (Launcher.runWithPath): security
     * settings that admit the program's files, and neither protection nor lock unless protected projects may be read.
     */
    static boolean passesStartChecks(ActivationSource project) {
        SecuritySettings security = project.securitySettings();
        // A missing SecuritySettings fails the check.
        return security != null && security.accepts(AppContext.getInstance().getRelativeFilesPath())
                && (FeatureFlags2.ProtectedProjectReading.isEnabled() || !project.isProtected() && !project.isLocked());
    }

    private final ScrollableView scrollableView = new ScrollableView();

    /** The filter definitions that the views' filter bars offer. */
    private String[] model = new String[0];

    /** The key of the current view's selection mode; empty when none is chosen. */
    private static String currentKey = "";

    /** The items selected in the views, or null. */
    private Selection selection;

    /**
     * This is static, so one key is shared by every context.
     */
    public static String currentKey() {
        return currentKey;
    }

    public static void setCurrentKey(String key) {
        currentKey = key;
    }

    public Selection getSelection() {
        return selection;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
    }

    /** The scrollable view of the context's items. */
    public ScrollableView getScrollableView() {
        return scrollableView;
    }

    /** The filter definitions that the views' filter bars offer. */
    public String[] getModel() {
        // This returns the array itself, so writes into it change what the filter bars offer.
        return model;
    }

    /** The view options that the views' option panel shows and toggles. */
    private volatile boolean gridVisible;
    private volatile boolean snapEnabled;
    private volatile boolean rulerVisible;
    private volatile boolean axisVisible;
    /** Whether the views only show (no editing), and whether their items are locked against changes. */
    private volatile boolean viewOnly;
    private volatile boolean locked;
    /** The number of items the views show. */
    private volatile int itemCount;

    /** Whether the context's window is shown, so that its panels can follow its state. */
    public boolean isReady() {
        // This is ready once a window is set. It is unrelated to AppContext4.isReady, which checks
        // for an open entity.
        return window != null;
    }

    public boolean isViewOnly() {
        return viewOnly;
    }

    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isGridVisible() {
        return gridVisible;
    }

    public void setGridEnabled(boolean visible) {
        gridVisible = visible;
    }

    public void toggleGrid() {
        gridVisible = !gridVisible;
    }

    public boolean isSnapEnabled() {
        return snapEnabled;
    }

    public void toggleSnap() {
        snapEnabled = !snapEnabled;
    }

    public boolean isRulerVisible() {
        return rulerVisible;
    }

    public void toggleRuler() {
        rulerVisible = !rulerVisible;
    }

    public boolean isAxisVisible() {
        return axisVisible;
    }

    public void toggleAxis() {
        axisVisible = !axisVisible;
    }

    /** Switches picking in the views on or off. */
    public void togglePickState() {
        PickState pickState = PickState.getInstance();
        pickState.setEnabled(!pickState.isEnabled());
    }

    /** Makes moving the picked element the pick mode, or leaves it when it is. */
    public void toggleTranslate() {
        toggleMode(TransformMode.TRANSLATE);
    }

    /** Makes turning the picked element the pick mode, or leaves it when it is. */
    public void toggleRotate() {
        toggleMode(TransformMode.ROTATE);
    }

    private static void toggleMode(TransformMode mode) {
        PickState pickState = PickState.getInstance();
        // Toggling the current mode returns to DEFAULT. Toggling another mode switches to it
        // directly, so ROTATE followed by toggleTranslate gives TRANSLATE.
        pickState.mode = pickState.mode == mode ? TransformMode.DEFAULT : mode;
    }

    /** The properties of the GUI (panel settings paths, labels). */
    private final CountedMap properties = new CountedMap();

    public CountedMap getProperties() {
        return properties;
    }

    /**
     * Opens a located document: it becomes the current one, and a point-of-view window is asked for (when
     * {@code show}).
     */
    public void open(Document2 document, boolean show, boolean activate) {
        // The two flags act independently. With show but not activate, the window is requested
        // without changing the current document.
        if (activate) {
            DocumentRegistry.getInstance().setCurrent(document);
        }
        if (show) {
            dispatch(ActionType.CREATE_POV_WINDOW, document);
        }
    }

    /** Whether the views are in read-only mode (as {@link #isViewOnly()}). */
    public boolean isReadOnlyMode() {
        return isViewOnly();
    }

    /** Carries out an action of the views (hands it to the program's bus). */
    public void performAction(ActionType type, Object data) {
        dispatch(type, data);
    }

    /** The creation-mode buttons' action: the views create the kind of item that the button's command names. */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
        performAction(ActionType.SET_ITEM_CREATE_MODE_CLASS, event.getActionCommand());
    }

    /** The preferences the views' panels are configured with. */
    public CountedMap getConfig() {
        AppContext3 app = AppContext3.getInstance();
        // Without an AppContext3, each call gives a new empty map, so anything put into it is
        // lost.
        return app != null ? app.getPreferenceMap() : new CountedMap();
    }

    /** The item the user selected, or null. */
    public ClassKind getSelectedClassKind() {
        AppContext2 context = AppContext2.getInstance();
        return context != null ? context.getSelectedKind() : null;
    }

    public boolean hasSelection() {
        return getSelectedClassKind() != null;
    }

    /**
     * Whether an item of a type code may be created: always without criteria, else only when the selected
     * item's type code is one of the codes the criteria list.
     */
    public boolean checkCriteria(int code, String criteria) {
        // Null or blank criteria allow any type code, even with nothing selected.
        if (criteria == null || criteria.isBlank()) {
            return true;
        }
        ClassKind selected = getSelectedClassKind();
        if (selected == null) {
            return false;
        }
        // Criteria are split on runs of non-digits, so "3, 7;12" gives 3, 7 and 12. A leading
        // separator gives an empty first part, which is skipped. A minus sign is ignored, and a
        // digit run beyond int range throws NumberFormatException.
        for (String part : criteria.split("\\D+")) {
            if (!part.isEmpty() && Integer.parseInt(part) == selected.getCode()) {
                return true;
            }
        }
        return false;
    }

    /** Hands an action to the program's bus. */
    public void dispatch(ActionType type, Object data) {
        EventBus bus = EventBus.getInstance();
        // Without a bus the action is silently dropped.
        if (bus != null) {
            bus.dispatch(type, data);
        }
    }

    /** The 3D viewers of the GUI and the listeners of its views. */
    private final java.util.List<WalkViewer> viewers = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<ViewListener> viewListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The level starts at the last constant QualityLevel declares, so QualityLevel needs at least
     * one constant.
     */
    private QualityLevel qualityLevel = QualityLevel.values()[QualityLevel.values().length - 1];

    public void registerViewer(WalkViewer viewer) {
        // A viewer is registered at most once, unlike view listeners, which can be added twice.
        if (!viewers.contains(viewer)) {
            viewers.add(viewer);
        }
    }

    public void unregisterViewer(WalkViewer viewer) {
        viewers.remove(viewer);
    }

    public java.util.List<WalkViewer> getViewers() {
        return viewers;
    }

    public void addViewListener(ViewListener listener) {
        viewListeners.add(listener);
    }

    public void removeViewListener(ViewListener listener) {
        viewListeners.remove(listener);
    }

    public java.util.List<ViewListener> getViewListeners() {
        return viewListeners;
    }

    /** The graphics quality the 3D views run at. */
    public QualityLevel getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(QualityLevel qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    /** Whether a project is open (its model is set). */
    public boolean hasProject() {
        // This is true from the start, because the model begins as a new Document2.
        return AppContext4.getInstance().getModel() != null;
    }

    /** Brings the main window to the front. */
    public void openMainView() {
        java.awt.Window w = getMainWindow();
        if (w != null) {
            w.setVisible(true);
            w.toFront();
        }
    }

    /** Hands an action to the program's bus (as {@link #dispatch}). */
    public void fireAction(ActionType type, Object data) {
        dispatch(type, data);
    }

    /** The docked views of the GUI: its 3D dockables and its point-of-view panels, in the GUI's dock. */
    private final java.util.List<SceneDockable> sceneDockables = new java.util.ArrayList<>();
    private final java.util.List<DocumentViewPanel> povPanels = new java.util.ArrayList<>();
    private bibliothek.gui.DockController dockController;
    private bibliothek.gui.dock.StackDockStation dockStation;

    /** The index-th 3D dockable of the GUI, made (with those before it) on first use. */
    public synchronized SceneDockable getDockable(int index) {
        // Missing dockables up to index are made in order. getDockable(2) on an empty list makes
        // scene0, scene1 and scene2. A negative index throws.
        while (sceneDockables.size() <= index) {
            int i = sceneDockables.size();
            sceneDockables.add(new SceneDockable(this, "scene" + i, null, i, "scene" + i));
        }
        return sceneDockables.get(index);
    }

    /** The GUI's dock station (its component goes in the main window), made on first use. */
    public synchronized bibliothek.gui.dock.StackDockStation getDockStation() {
        // The station is added to its controller before anything can be dropped on it.
        if (dockStation == null) {
            dockController = new bibliothek.gui.DockController();
            dockStation = new bibliothek.gui.dock.StackDockStation();
            dockController.add(dockStation);
        }
        return dockStation;
    }

    /** Opens a point-of-view panel on the document: a new panel in the GUI's dock that shows it. */
    public synchronized DocumentViewPanel openPovWindow(Document2 document) {
        // The index is the number of panels opened before, so the first is pov0.
        int index = povPanels.size();
        DocumentViewPanel panel = new DocumentViewPanel(this, index, "pov" + index);
        povPanels.add(panel);
        getDockStation().drop(panel);
        DocumentRegistry.getInstance().setCurrent(document);
        panel.showPanel(true);
        return panel;
    }

    public synchronized java.util.List<DocumentViewPanel> getPovPanels() {
        // This returns a copy, so callers can iterate it without the lock.
        return new java.util.ArrayList<>(povPanels);
    }

    /** The split pane of the window, which the main tool bar's layout buttons fold and unfold. */
    private volatile javax.swing.JSplitPane splitPane;
    /** Whether the split pane is folded (the layout toggle is on). */
    private volatile boolean layoutCollapsed;
    /** Whether the 3D view is to sit docked in the window (it does until taken out). */
    private volatile boolean dockState = true;
    /** Whether the main tool bar's option toggle is on. */
    private volatile boolean optionToggled;
    private final ViewSession session = new ViewSession();

    public javax.swing.JSplitPane getSplitPane() {
        return splitPane;
    }

    public void setSplitPane(javax.swing.JSplitPane splitPane) {
        this.splitPane = splitPane;
    }

    public boolean isLayoutCollapsed() {
        return layoutCollapsed;
    }

    /** Folds ({@code collapsed}) or unfolds the window's split pane layout; kept in the preferences. */
    public void setLayoutMode(boolean collapsed) {
        layoutCollapsed = collapsed;
        getAppContext().getPreferenceMap().put("layout.collapsed", collapsed);
    }

    public boolean getDockState() {
        return dockState;
    }

    /** Docks the 3D view in the window's dock station, or takes it out. */
    public void applyDockState(boolean docked) {
        dockState = docked;
        SceneDockable view = getDockable(0);
        // A dockable already in a station is not dropped again. Undocking closes the panel.
        if (docked && view.getDockParent() == null) {
            getDockStation().drop(view);
        } else if (!docked) {
            view.closePanel();
        }
    }

    /** The views' mode: whether the 3D view sits docked. */
    public boolean getViewMode() {
        // This reads where the dockable actually sits, which can differ from getDockState.
        return getDockable(0).getDockParent() != null;
    }

    /** The graphics quality (as {@link #getQualityLevel()}). */
    public QualityLevel getQuality() {
        return getQualityLevel();
    }

    /** Sets an action mode of the views (as {@link #performAction}). */
    public void setMode(ActionType type, Object data) {
        performAction(type, data);
    }

    public boolean isOptionToggled() {
        return optionToggled;
    }

    /** The main tool bar's option toggle was used: switches the option. */
    public void onOptionToggled() {
        // The option is only held in this field; nothing stores it in the preferences.
        optionToggled = !optionToggled;
    }

    /** The session of the views: the edition's extra mode. */
    public ViewSession getSession() {
        return session;
    }

    public boolean isExtraModeActive() {
        return session.isExtraModeActive();
    }

    /** The view shown now: the 3D viewer, or null when there is none. */
    public Viewer3d getCurrentView() {
        return getViewer3d();
    }
}
