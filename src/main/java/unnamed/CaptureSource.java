package unnamed;

import java.awt.Color;

import javax.swing.JPanel;

import geometry.Point32;

/**
 * A view that can be captured: the base panel of the 2D and 3D viewers, holding the view's Java3D scene.
 * {@code active} is kept with the graphics settings.
 */
public class CaptureSource extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Static: one switch shared by every view.
     */
    public static boolean active;

    /** The view's scene, made on first use */
    private Scene3D scene;

    /**
     * Volatile, so the array that getStateFlags() sets on one thread is seen on the others.
     */
    private static volatile int[] stateFlags;

    private final ViewType viewType;
    /** The camera: where it is, where it looks (yaw and pitch in degrees), its projection and zoom */
    private final Point32 eye = new Point32();
    private double yaw;
    private double pitch;
    private Projection projection = Projection.PERSPECTIVE;
    private double zoom = 1.0;
    /** The length of one camera step */
    private double stepLength = 1.0;
    private boolean modeOn;
    private Color borderColor = Color.GRAY;
    private ViewToolbar toolbar;

    protected CaptureSource() {
        this(ViewType.UNKNOWN);
    }

    protected CaptureSource(ViewType viewType) {
        this.viewType = viewType;
    }

    // ---- the state of a view that shows located documents (panoramas, maps) ----

    /** The main window's bus that the view sends its commands to. */
    protected EventBus windowPublic;
    protected ViewState currentStatus = ViewState.DEFAULT;
    protected DisplayMode displayMode = DisplayMode.DEFAULT;
    /** What the current renderer was made with, and whether its colouring was asked for. */
    protected final GenerationState generationChecked = new GenerationState();
    protected boolean meshVisible;
    protected int panelId;
    protected boolean showMarker = true;
    /** The scene that picks run against. */
    protected final PickScene stateOrdinal = new PickScene();
    protected ViewContext viewContext = new ViewContext();
    /** Where the marker map of a view is placed. */
    public static java.awt.Point markerLocation = new java.awt.Point(10, 10);

    private boolean embedded;
    private ViewCanvas canvas;
    private MarkerPanel markers;
    private boolean open;
    private boolean loaded;
    private boolean linked;
    private boolean depthData;
    private boolean coloring;
    private boolean colored;
    private boolean mapMode;
    private boolean compassVisible;
    private boolean scaleVisible;
    private boolean statusVisible;
    private boolean initialized;
    private String overlayFile;
    private boolean overlayShown;
    private Selection selection;
    private Context2 loadedContext;
    private Workspace workspace;
    private MotionMode motionMode = MotionMode.STATIONNARY;
    private java.util.List<Transformer> displacements = new java.util.ArrayList<>();
    private final RenderFlags renderFlags = new RenderFlags();
    private final PanelState panelState = new PanelState();
    private final java.util.Set<PanelAction> enabledActions = java.util.EnumSet.noneOf(PanelAction.class);
    private final java.util.Map<ScanMode, Boolean> availableModes = new java.util.EnumMap<>(ScanMode.class);
    /**
     * Copy-on-write: fireEvent walks a snapshot, so a listener may add or remove listeners during
     * an event.
     */
    private final java.util.List<ViewEventListener> viewListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * One daemon thread for all views. Tasks run one at a time in the order given, and the thread
     * doesn't keep the program from exiting.
     */
    private static final java.util.concurrent.ExecutorService executor = java.util.concurrent.Executors
            .newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "view-refresh");
                t.setDaemon(true);
                return t;
            });

    /** The renderer's generation state: mono, map mode, and whether colouring was asked for. */
    public static class GenerationState {
        public boolean mono;
        public boolean mapMode;
        public boolean requested;
        public boolean suppressed;
        public boolean active = true;

        /** Forgets the renderer that is replaced. */
        public void release(PovRenderer renderer) {
            // Keeps the old renderer's mono setting; a null renderer leaves it unchanged.
            if (renderer != null) {
                mono = renderer.isMono();
            }
            requested = false;
        }
    }

    /** Whether the view needs a new frame, and whether it is busy with a request. */
    public static class RenderFlags {
        /**
         * Volatile, so a change made on one thread is seen on another without locking.
         */
        public volatile boolean changed;
        public volatile boolean busy;
    }

    /** The switches of the view's panel (its sound). */
    public static class PanelState {
        public static class Sound {
            public boolean enabled = true;
        }

        public final Sound sound = new Sound();
    }

    /** What the view looks at: its camera tracker and its selection. */
    public class ViewContext {
        public final Tracker tracker = new Tracker();
        public Selection selection;
    }

    /** Follows the camera of the view's canvas. */
    public class Tracker {
        public geometry.Point3 getPosition() {
            geometry.Point3 p = new geometry.Point3();
            getCanvas().getCamera(null, p, null, null);
            return p;
        }

        public boolean isValid() {
            return getCanvas().isInitialized();
        }
    }

    /**
     * A view of {@code type} that sends its commands to {@code window}; embedded in another panel or in its
     * own window; with a marker map when {@code withMarkers}. Files and items dropped on it go to
     * {@link #handleFileDrop} and {@link #handleDrop}.
     */
    protected CaptureSource(EventBus window, boolean embedded, boolean withMarkers, ViewType type) {
        this(type);
        this.windowPublic = window;
        this.embedded = embedded;
        if (withMarkers) {
            markers = new MarkerPanel();
        }
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                CaptureSource.this.mouseReleased(e);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent e) {
                CaptureSource.this.componentResized(e);
            }
        });
        // A DropTarget can't be made headless, because its constructor throws HeadlessException
        // there.
        if (!java.awt.GraphicsEnvironment.isHeadless()) {
            new java.awt.dnd.DropTarget(this, new java.awt.dnd.DropTargetAdapter() {
                @Override
                public void drop(java.awt.dnd.DropTargetDropEvent event) {
                    onDrop(event);
                }
            });
        }
    }

    private void onDrop(java.awt.dnd.DropTargetDropEvent event) {
        // The drop must be accepted before its data is read.
        event.acceptDrop(java.awt.dnd.DnDConstants.ACTION_COPY);
        boolean done = false;
        try {
            java.awt.datatransfer.Transferable t = event.getTransferable();
            if (t.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor)) {
                @SuppressWarnings("unchecked")
                java.util.List<java.io.File> files = (java.util.List<java.io.File>) t
                        .getTransferData(java.awt.datatransfer.DataFlavor.javaFileListFlavor);
                done = handleFileDrop(event, files, new ProgressTask(new Object[0]));
            } else {
                done = handleDrop(event);
            }
        } catch (java.awt.datatransfer.UnsupportedFlavorException | java.io.IOException e) {
            // A failed read is only logged, and done stays false.
            Log.logger.debug(Log.stackTrace(e));
        }
        // Tells the drag source the outcome: false when the drop was declined or its data couldn't
        // be read.
        event.dropComplete(done);
    }

    /** An item (not a file) was dropped on the view; true when it was taken. */
    protected boolean handleDrop(java.awt.dnd.DropTargetDropEvent event) {
        return false;
    }

    /** Files were dropped on the view; true when they were taken. */
    protected boolean handleFileDrop(java.awt.dnd.DropTargetDropEvent event, java.util.List<java.io.File> files,
            ProgressTask progress) {
        return false;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    /** The view's drawing surface, made on first use. */
    public ViewCanvas getCanvas() {
        // Made once; later calls return the same canvas.
        if (canvas == null) {
            canvas = new ViewCanvas();
        }
        return canvas;
    }

    /** The display settings of the view. */
    public Settings getSettings() {
        return Settings.getInstance();
    }

    /** The dataset the view shows (none for a plain view). */
    public Dataset getDataset() {
        return null;
    }

    public MarkerPanel getMarkers() {
        return markers;
    }

    public boolean isMarkerVisible() {
        return markers != null && markers.isVisible();
    }

    /** Ends the set-up of a view: its marker map and pick scene take their places. */
    protected void finishInit() {
        // Index 0 puts the marker map above the other children. The parent check keeps a second
        // call from moving it.
        if (markers != null && markers.getParent() == null) {
            add(markers, 0);
        }
        // Sized to the panel now; componentResized keeps it in step afterwards.
        stateOrdinal.setSize(getWidth(), getHeight());
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /** The view is closed by its window. */
    public void onClose() {
        open = false;
        // Passing the loaded context always clears it.
        unloadResources(loadedContext);
    }

    /** The view is taken out of its window. */
    public void onRemove() {
        open = false;
        // Unlike onClose, this drops the listeners but keeps the loaded context.
        viewListeners.clear();
    }

    public void addViewEventListener(ViewEventListener listener) {
        // Null and repeated listeners are ignored, so each listener is told of an event once.
        if (listener != null && !viewListeners.contains(listener)) {
            viewListeners.add(listener);
        }
    }

    public void removeViewEventListener(ViewEventListener listener) {
        viewListeners.remove(listener);
    }

    /** Tells the attached listeners of an event of this view. */
    protected void fireEvent(ViewEventType type) {
        ViewEvent event = new ViewEvent(type, this);
        for (ViewEventListener l : viewListeners) {
            l.onViewEvent(event);
        }
    }

    /** The view's context: the current one of the program. */
    protected Context2 getContext() {
        return ContextRegistry.getCurrent(false);
    }

    /** The context whose resources the view has loaded, if any. */
    protected void loadContext(Context2 context) {
        loadedContext = context;
    }

    protected void clearContext(Context2 context) {
        loadedContext = null;
    }

    protected void unloadResources(Context2 context) {
        // Null clears whatever is loaded; a context other than the loaded one leaves it.
        if (context == null || context == loadedContext) {
            loadedContext = null;
        }
    }

    protected java.util.concurrent.ExecutorService getExecutor() {
        return executor;
    }

    public Color getPanelColor() {
        return getBorderColor();
    }

    public String getPanelName() {
        // Panel 2 of type VIEW3D gives "VIEW3D#2" when the type prints as its name.
        return getViewType() + "#" + panelId;
    }

    public void setPanelId(int panelId) {
        this.panelId = panelId;
    }

    public int getPanelId() {
        return panelId;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public RenderFlags getRenderFlags() {
        return renderFlags;
    }

    public ViewState getStatus() {
        return currentStatus;
    }

    /** Sets the view state; a forced one is set even when it is the same. */
    public void setStatus(ViewState status, boolean force, boolean debug) {
        // Null is ignored, and a status equal to the current one is set only when forced.
        if (status != null && (force || !status.equals(currentStatus))) {
            currentStatus = status;
            scheduleRepaint();
        }
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public boolean hasDepthData() {
        return depthData;
    }

    public void setDepthData(boolean depthData) {
        this.depthData = depthData;
    }

    /** Whether the view is in a window. */
    public boolean isAttached() {
        return getParent() != null;
    }

    /** Whether the view has no room on screen. */
    public boolean isCollapsed() {
        return getWidth() <= 0 || getHeight() <= 0;
    }

    public boolean isLinked() {
        return linked;
    }

    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /** Whether the view's canvas is set up and the view is open. */
    public boolean isReady() {
        // getCanvas() makes the canvas if there is none, so asking can create it.
        return getCanvas().isInitialized() && isOpen();
    }

    /** Whether the view draws frames: open and shown. */
    public boolean isRendering() {
        return isOpen() && isShowing();
    }

    public void mouseReleased(java.awt.event.MouseEvent e) {
    }

    public void componentResized(java.awt.event.ComponentEvent e) {
        stateOrdinal.setSize(getWidth(), getHeight());
        if (markers != null) {
            // The marker map shows only at 500 by 500 or more, so 800 by 400 hides it.
            markers.setVisible(getWidth() >= 500 && getHeight() >= 500);
        }
    }

    public static DisplayMode parseDisplayMode(String name) {
        return DisplayMode.parse(name);
    }

    /** Marks the view's frame out of date (it is drawn again), or up to date. */
    public void setValid(boolean valid) {
        if (!valid) {
            scheduleRepaint();
        }
    }

    /** The editor the view has open on a dataset, or null. */
    private EditorPanel editorPanel;

    public EditorPanel getEditorPanel() {
        return editorPanel;
    }

    public void setEditorPanel(EditorPanel editorPanel) {
        this.editorPanel = editorPanel;
    }

    /** Asks for a new frame. */
    public void scheduleRepaint() {
        // The flag is set first: onRenderPhase reads it to ask for another frame and clears it
        // after POST_RENDER.
        renderFlags.changed = true;
        repaint();
    }

    public void setColoring(boolean on) {
        this.coloring = on;
        scheduleRepaint();
    }

    public boolean isColoring() {
        return coloring;
    }

    /** Keeps whether the shown image is in colour. */
    protected void updateColorState(boolean colored) {
        this.colored = colored;
    }

    public boolean isColored() {
        return colored;
    }

    public void setCompassVisible(boolean visible) {
        compassVisible = visible;
    }

    public void setScaleVisible(boolean visible) {
        scaleVisible = visible;
    }

    public void setStatusVisible(boolean visible) {
        statusVisible = visible;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setSelection(Selection selection) {
        this.selection = selection;
        viewContext.selection = selection;
    }

    public Selection getSelection() {
        return selection;
    }

    public void enableAction(PanelAction action) {
        enabledActions.add(action);
    }

    public boolean isEnabled(PanelAction action) {
        return enabledActions.contains(action);
    }

    public void setModeAvailable(ScanMode mode, boolean available, boolean notify) {
        availableModes.put(mode, available);
        if (notify) {
            scheduleRepaint();
        }
    }

    public boolean isModeAvailable(ScanMode mode) {
        // Modes never set count as unavailable.
        return availableModes.getOrDefault(mode, false);
    }

    public void setMotionMode(MotionMode mode) {
        this.motionMode = mode;
    }

    public MotionMode getMotionMode() {
        return motionMode;
    }

    /** Moves the camera to the target; a landing camera is then shifted by the displacement. */
    protected void teleport(geometry.Point3 target, Displacement displacement, boolean land) {
        if (target != null) {
            getCanvas().setPosition(target, null);
        }
        // Landing without a target shifts the camera from where it already is.
        if (land) {
            applyDisplacement(displacement);
        }
        scheduleRepaint();
    }

    /** Shifts the camera by the displacement. */
    protected void applyDisplacement(Displacement displacement) {
        // No displacement, or one without an offset, leaves the camera where it is.
        if (displacement == null || displacement.getOffset() == null) {
            return;
        }
        geometry.Point3 p = new geometry.Point3();
        getCanvas().getCamera(null, p, null, null);
        p.add(displacement.getOffset());
        getCanvas().setPosition(p, null);
    }

    /** Keeps the mesh displacements of the view (shown when {@code render}). */
    protected void applyDisplacements(java.util.List<Transformer> list, boolean render) {
        // Copied, so later changes to the caller's list don't reach the view; null keeps an empty
        // list.
        displacements = list != null ? new java.util.ArrayList<>(list) : new java.util.ArrayList<>();
        scheduleRepaint();
    }

    public java.util.List<Transformer> getDisplacements() {
        return displacements;
    }

    /** Places the camera at the document's position (or the given one) with the field of view. */
    protected void applyView(Document2 document, geometry.Point3 position, Double fieldOfView) {
        // An explicit position wins over the document's; the document's position is set with its
        // context.
        if (position != null) {
            getCanvas().setPosition(position, null);
        } else if (document != null && document.getPosition() != null) {
            getCanvas().setPosition(document.getPosition(), document.getContext());
        }
        if (fieldOfView != null) {
            getCanvas().setFieldOfView(fieldOfView);
        }
    }

    /** Shows (or hides) the overlay image file over the view. */
    public void setOverlayFile(String file, boolean show) {
        this.overlayFile = file;
        this.overlayShown = show;
        scheduleRepaint();
    }

    public String getOverlayFile() {
        // The file is kept while hidden, so showing it again needs no new name.
        return overlayShown ? overlayFile : null;
    }

    // ---- what a located view overrides ----

    /** A history entry was loaded into the view by its renderer. */
    public void onEntryDisplayed(HistoryEntry entry, ViewState status, PovRenderer renderer, Transition transition) {
        setLoaded(true);
    }

    public String getModeName() {
        return getViewType().name();
    }

    /** Whether the given view can be linked to this one. */
    public boolean acceptsPanel(CaptureSource panel) {
        return false;
    }

    /** The overlay this view adds to the scene of another view (none). */
    public org.jogamp.java3d.BranchGroup createOverlay(CaptureSource source, org.jogamp.java3d.BranchGroup parent) {
        return null;
    }

    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Called for each phase of a frame; true when another frame is needed. */
    protected boolean onRenderPhase(RenderPhase phase) {
        // Read before it is cleared, so the phase that clears it still reports the change.
        boolean changed = renderFlags.changed;
        if (phase == RenderPhase.POST_RENDER) {
            renderFlags.changed = false;
        }
        return changed;
    }

    public void navigateHistory(int steps) {
    }

    public String[] getBackHistory() {
        return new String[0];
    }

    public String[] getForwardHistory() {
        return new String[0];
    }

    public boolean isFeatureEnabled() {
        return true;
    }

    public void setMapMode(boolean mapMode) {
        this.mapMode = mapMode;
    }

    public boolean isMapMode() {
        return mapMode;
    }

    public geometry.Vector3 getUpVector() {
        // y points up, as move() takes it.
        return new geometry.Vector3(0, 1, 0);
    }

    public void reload(boolean refresh) {
        scheduleRepaint();
    }

    public boolean isActionEnabled(String command) {
        return true;
    }

    /** Lays the view out again; true when done. */
    protected boolean doRefresh(boolean full) {
        revalidate();
        scheduleRepaint();
        return true;
    }

    /** Refreshes the view (see {@link #doRefresh}). */
    public boolean refresh(boolean full) {
        return doRefresh(full);
    }

    public void onRendererChanged(PovRenderer renderer) {
        scheduleRepaint();
    }

    /** The point of the view's scene at the screen point (x, y); a plain view has none. */
    public Waypoint pick(int x, int y, Scope scope, boolean middlePressed, boolean rightPressed, int snap, boolean uhd) {
        return null;
    }

    /** The view's current request is done. */
    public boolean onFinished() {
        // Ends the busy state and always reports true.
        renderFlags.busy = false;
        return true;
    }

    /** The buttons of the view's toolbar. */
    protected java.util.List<ItemType> buildToolbar() {
        return new java.util.ArrayList<>();
    }

    public void resetCamera() {
        // Only the field of view is reset, not the position.
        getCanvas().setFieldOfView(getCanvas().getDefaultFieldOfView());
    }

    public void handleMessage(Message message) {
    }

    /** The located document that the view shows (none). */
    public Document2 getLocatorDocument() {
        return null;
    }

    /** The shared state flags of the views (as {@link #getStateFlags}). */
    public static int[] flags() {
        return getStateFlags();
    }

    /** The shared state flags of the views, set up on first use. */
    public static int[] getStateFlags() {
        if (stateFlags == null) {
            stateFlags = new int[0];
        }
        return stateFlags;
    }

    public ViewType getViewType() {
        return viewType;
    }

    /** Whether the view's own mode (walking, measuring, ...) is on. */
    public boolean isActive() {
        return modeOn;
    }

    public void setActive(boolean active) {
        this.modeOn = active;
        repaint();
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
        repaint();
    }

    /** Turns the camera to look in {@code direction}. */
    public void setViewDirection(ViewDirection direction) {
        yaw = direction.getYaw();
        pitch = direction.getPitch();
        repaint();
    }

    public double getYaw() {
        return yaw;
    }

    public double getPitch() {
        return pitch;
    }

    /** The view's camera, as it is now. */
    public ViewCamera getCamera() {
        // The target is one unit from the eye. Yaw 0 and pitch 0 look along -z, yaw 90 along -x,
        // and pitch 90 straight up.
        double a = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        Point32 target = new Point32(eye.x - Math.sin(a) * Math.cos(p), eye.y + Math.sin(p), eye.z - Math.cos(a) * Math.cos(p));
        return new ViewCamera(eye, target);
    }

    /** Where the camera is. */
    public Point32 getEye() {
        // A copy: changing it doesn't move the camera.
        return new Point32(eye);
    }

    /**
     * Moves the camera by steps: {@code side} to the right, {@code up} upwards and {@code ahead} in the
     * direction it looks (on the ground plane; y points up).
     */
    public void move(int side, int up, int ahead) {
        double a = Math.toRadians(yaw);
        // Pitch is ignored, so going ahead stays level. Yaw 0 gives ahead (0, -1) and right (1, 0)
        // in x and z. Yaw 90 with ahead 1 and a step of 1 lowers x by 1.
        double aheadX = -Math.sin(a);
        double aheadZ = -Math.cos(a);
        eye.x += stepLength * (ahead * aheadX - side * aheadZ);
        eye.z += stepLength * (ahead * aheadZ + side * aheadX);
        eye.y += stepLength * up;
        repaint();
    }

    public double getZoom() {
        return zoom;
    }

    public void zoomIn() {
        // Two steps in give 1.5625. A step out divides by the same factor, returning to the
        // earlier zoom up to rounding.
        zoom *= 1.25;
        repaint();
    }

    public void zoomOut() {
        zoom /= 1.25;
        repaint();
    }

    /** A view shown in a window can be recorded and captured. */
    @Override
    public void addNotify() {
        super.addNotify();
        // The check keeps a view that is added again from being listed twice.
        if (!AppContext4.getInstance().getSources().contains(this)) {
            AppContext4.getInstance().getSources().add(this);
        }
    }

    @Override
    public void removeNotify() {
        // Unlisted before the superclass lets go of the view's native resources.
        AppContext4.getInstance().getSources().remove(this);
        super.removeNotify();
    }

    /**
     * Shows (expanded) or hides the view's navigation toolbar, made when first shown. It floats over the view's
     * top left corner (see {@link #doLayout()}), as does its collapsed panel, which expands it again.
     */
    public void setToolbarVisible(boolean visible) {
        if (visible && toolbar == null) {
            toolbar = new ViewToolbar(javax.swing.BoxLayout.X_AXIS, EventBus.getInstance(), this);
            // Index 0 keeps both above the view's other children. doLayout sets their bounds
            // whatever the BorderLayout constraints.
            add(toolbar, java.awt.BorderLayout.NORTH, 0);
            add(toolbar.getCollapsedPanel(), java.awt.BorderLayout.WEST, 0);
        }
        if (toolbar != null) {
            toolbar.setVisible(visible);
            // Showing or hiding always starts from the expanded toolbar.
            toolbar.getCollapsedPanel().setVisible(false);
        }
    }

    /** Lays the view out; the toolbar and its collapsed panel keep their place over it, whatever its layout. */
    @Override
    public void doLayout() {
        // The layout manager places the children first, and the toolbar's bounds are then set over
        // whatever it gave.
        super.doLayout();
        if (toolbar != null) {
            java.awt.Dimension size = toolbar.getLayout().preferredLayoutSize(toolbar);
            // The toolbar's preferred size, cut to the view's width.
            toolbar.setBounds(0, 0, Math.min(size.width, getWidth()), size.height);
            toolbar.getCollapsedPanel().setBounds(new java.awt.Rectangle(toolbar.getCollapsedPanel().getPreferredSize()));
        }
    }

    /** The view's navigation toolbar, or null while it was never shown. */
    public ViewToolbar getToolbar() {
        return toolbar;
    }

    /** The render view of the view: how it draws its scene and highlights parts of it. */
    private RenderView renderView;

    /**
     * Synchronized, so calls from several threads make only one RenderView.
     */
    public synchronized RenderView getView() {
        if (renderView == null) {
            renderView = new RenderView(this);
        }
        return renderView;
    }

    /** Opens the view to draw frames, or closes it (see {@link #isRendering()}). */
    public void setRendering(boolean rendering) {
        setOpen(rendering);
        if (rendering) {
            repaint();
        }
    }

    /** Puts the camera at a point; it looks where it looked. */
    protected void placeEye(double x, double y, double z) {
        eye.set(x, y, z);
        repaint();
    }

    /** The overlay panels drawn over the view (its navigation buttons), the topmost last. */
    private final java.util.List<widgets.Nullable2> overlays = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addOverlay(widgets.Nullable2 overlay) {
        overlays.add(overlay);
        repaint();
    }

    public void removeOverlay(widgets.Nullable2 overlay) {
        overlays.remove(overlay);
        repaint();
    }

    @Override
    protected void paintChildren(java.awt.Graphics g) {
        super.paintChildren(g);
        for (widgets.Nullable2 overlay : overlays) {
            // A fresh Graphics for each overlay, so one overlay's clip or transform doesn't reach
            // the next. It is disposed after.
            java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
            overlay.paintOverlay(g2, getSize());
            g2.dispose();
        }
    }

    /** Whether the view draws its overlay (the markers of the located items). */
    private boolean overlayVisible = true;

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    /** Shows or hides the view's overlay; with notify set, the registered windows refresh. */
    public void setOverlayVisible(boolean visible, boolean notify) {
        overlayVisible = visible;
        repaint();
        if (notify) {
            EventBus.getInstance().fireChanged();
        }
    }

    /** The model document the view shows: the one the program has open. */
    public Document2 getDocument() {
        return AppContext4.getInstance().getModel();
    }

    /** Whether this is a 3D view. */
    public boolean isView3D() {
        return getViewType() == ViewType.VIEW3D;
    }

    /** Puts the camera back at the origin, looking ahead, unzoomed. */
    public void resetView() {
        eye.set(0, 0, 0);
        yaw = 0;
        pitch = 0;
        zoom = 1.0;
        repaint();
    }

    /** The part of the screen that a capture of this view takes. */
    public CaptureTarget getCaptureTarget() {
        return new CaptureTarget(this);
    }

    /** The view's Java3D scene. */
    public Scene3D getScene() {
        if (scene == null) {
            scene = new Scene3D();
        }
        return scene;
    }

    /** The tool tip popup of a view that shows a listing, while one is shown. */
    private static javax.swing.Popup listingPopup;
    /**
     * The popup and its bounds are static: one listing popup for all views at a time.
     */
    private static java.awt.Rectangle listingBounds;

    /**
     * Shows the items of a listing as a tool tip popup of the view, just below and right of the point
     * (x, y) of the view; it replaces the popup shown before.
     */
    public static void showAt(ItemGroup listing, java.awt.Component view, int x, int y) {
        // No popup can hold this point, so any shown popup is hidden first. An empty listing or a
        // hidden view then leaves none.
        hideAt(Float.MAX_VALUE, Float.MAX_VALUE);
        if (listing == null || !listing.hasItems() || !view.isShowing()) {
            return;
        }
        JPanel content = new JPanel();
        content.setLayout(new javax.swing.BoxLayout(content, javax.swing.BoxLayout.Y_AXIS));
        content.setBorder(javax.swing.BorderFactory.createLineBorder(Color.DARK_GRAY));
        for (MenuItem item : listing.getItems()) {
            content.add(item.createComponent());
        }
        // Placed 12 pixels right and below the point, so (100, 40) shows at (112, 52) of the view
        // before turning into screen coordinates.
        java.awt.Point screen = new java.awt.Point(x + 12, y + 12);
        javax.swing.SwingUtilities.convertPointToScreen(screen, view);
        listingPopup = javax.swing.PopupFactory.getSharedInstance().getPopup(view, content, screen.x, screen.y);
        // Kept in screen coordinates, since hideAt compares them with the mouse's screen point.
        listingBounds = new java.awt.Rectangle(screen, content.getPreferredSize());
        listingPopup.show();
    }

    /** Hides the listing popup unless the screen point (the mouse) is on it. */
    public static void hideAt(float screenX, float screenY) {
        if (listingPopup != null && (listingBounds == null || !listingBounds.contains(screenX, screenY))) {
            listingPopup.hide();
            listingPopup = null;
            listingBounds = null;
        }
    }

    /** Attaches a listener (a panel that hosts the view) to the view's events. */
    public void attach(ViewEventListener host) {
        addViewEventListener(host);
    }

    public void detach(ViewEventListener host) {
        removeViewEventListener(host);
    }

    /** The title of the panel that shows the view: its title, else its panel name. */
    public String getPanelTitle() {
        String t = getTitle();
        // A null or empty title gives the panel name.
        return t != null && !t.isEmpty() ? t : getPanelName();
    }

    public void navigateBack() {
        navigateHistory(-1);
    }

    public void navigateForward() {
        navigateHistory(1);
    }

    /** Reloads the shown image. */
    public void reloadImage() {
        reload(true);
    }

    /** The view's window was closed (as {@link #onClose()}). */
    public void onClosed() {
        onClose();
    }

    /** The viewer (drawing surface) of the view. */
    public ViewCanvas getViewer() {
        return getCanvas();
    }
}
