package unnamed;

/** A 3D view that can be walked through: walking turns on the walk mode, toggling switches walking and flying. */
public class WalkViewer extends CaptureSource implements ViewListener, ListenerMarker {
	private static final long serialVersionUID = 1L;

	private boolean flying;

	/** Whether the walk viewers keep their orientation (turning is locked). */
	private static volatile boolean orientationLocked;

	/**
	 * Static, so one lock serves every walk viewer; volatile, so a change made on one thread is
	 * seen by the others.
	 */
	public static boolean isOrientationLocked() {
		return orientationLocked;
	}

	public static void setOrientationLocked(boolean locked) {
		orientationLocked = locked;
	}

	public WalkViewer() {
		super(ViewType.VIEW3D);
	}

	/** The GUI context of a docked viewer, its layout, whether it is embedded, and its start overlay. */
	private AppContext5 context;
	private LayoutMode layoutMode;
	private ViewController viewController;
	private String dockId;
	/**
	 * -1 until a manager id is set.
	 */
	private int managerId = -1;
	private boolean navigationEnabled;
	private boolean autoRefresh;
	private boolean overlayEnabled;
	private boolean rendering;
	/**
	 * A Boolean that may be set to null; isSmoothEnabled treats null as off.
	 */
	private Boolean smoothEnabled = Boolean.TRUE;
	private ConnectionSettings connectionSettings;
	private final java.util.Map<Resolution, Boolean> resolutions = new java.util.EnumMap<>(Resolution.class);

	/** A docked viewer of the GUI context. */
	public WalkViewer(AppContext5 context, LayoutMode layoutMode, boolean embedded, ProjectOverlay overlay) {
		this();
		this.context = context;
		this.layoutMode = layoutMode;
	}

	/** The camera controller of the viewer, made on first use. */
	public ViewController getViewController() {
		// Made once and kept, so later calls return the same controller.
		if (viewController == null) {
			viewController = new ViewController(this);
		}
		return viewController;
	}

	/** The camera controller (as {@link #getViewController()}). */
	public ViewController getController() {
		return getViewController();
	}

	/** Shadows, the layout the viewer starts in, and whether it turns round its target by itself. */
	private boolean shadowsEnabled;
	private String defaultLayout;
	private boolean autoRotate;
	/** The items the viewer shows selected, and the connection they belong to. */
	private final java.util.Set<Object> selectedItems = new java.util.LinkedHashSet<>();

	public void setShadowsEnabled(boolean enabled) {
		shadowsEnabled = enabled;
		repaint();
	}

	public void setDefaultLayout(String layout) {
		defaultLayout = layout;
	}

	public void setAutoRotate(boolean autoRotate) {
		this.autoRotate = autoRotate;
	}

	/** Shows the given items selected, in the connection's frame; with notify the camera looks at the first. */
	public void updateSelection(java.util.Set<?> selection, ConnectionSettings connection, boolean notify) {
		// The given items replace the old selection; a null selection leaves it empty.
		selectedItems.clear();
		if (selection != null) {
			selectedItems.addAll(selection);
		}
		if (connection != null) {
			applyConnectionSettings(connection);
		}
		// The set keeps insertion order, so the first item is the first one the given set yielded.
		Object first = selectedItems.isEmpty() ? null : selectedItems.iterator().next();
		// If the first item is not an ItemInfo, or there is none, the camera stays where it is.
		if (notify && first instanceof ItemInfo) {
			getController().focus((ItemInfo) first, null, true, CameraMode.LOOKAT);
		}
		repaint();
	}

	@Override
	public void refresh(ChangeEvent3 event) {
		repaint();
	}

	/** Sets the viewer up: it renders from now on. */
	public void initView() {
		// The controller exists before finishInit runs, and rendering is set last, so isRendering
		// stays false during setup.
		getViewController();
		finishInit();
		rendering = true;
	}

	public void stopRendering() {
		rendering = false;
	}

	@Override
	public boolean isRendering() {
		// Both must hold: stopRendering turns this off even while the superclass still renders.
		return rendering && super.isRendering();
	}

	public String getDockId() {
		return dockId;
	}

	public void setDockId(String dockId) {
		this.dockId = dockId;
	}

	public int getManagerId() {
		return managerId;
	}

	public void setManagerId(int managerId) {
		this.managerId = managerId;
	}

	public void setNavigationEnabled(boolean enabled) {
		this.navigationEnabled = enabled;
	}

	public void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	public void setOverlayEnabled(boolean enabled) {
		this.overlayEnabled = enabled;
	}

	/**
	 * Shows the viewer in its panel (true) or puts it away (false): its callers pass whether it is to be seen
	 * (SettingsHolder.updateVisibility's {@code visible}, true from MainWindow2.showPanel and SceneDockable.refresh).
	 */
	public void setHidden(boolean visible) {
		setVisible(visible);
	}

	public boolean isSmoothEnabled() {
		return Boolean.TRUE.equals(smoothEnabled);
	}

	public void setSmoothEnabled(Boolean smoothEnabled) {
		this.smoothEnabled = smoothEnabled;
		repaint();
	}

	public void setResolutionEnabled(Resolution resolution, boolean enabled, boolean notify) {
		// Without notify the value is stored but nothing is drawn until the next repaint.
		resolutions.put(resolution, enabled);
		if (notify) {
			repaint();
		}
	}

	public boolean isResolutionEnabled(Resolution resolution) {
		// A resolution never set counts as disabled. isOffered uses the opposite default.
		return resolutions.getOrDefault(resolution, false);
	}

	public void applyConnectionSettings(ConnectionSettings settings) {
		this.connectionSettings = settings;
	}

	/** Runs the action of the viewer's toolbar button: shows or hides its toolbar. */
	public void runToolbarAction() {
		// With no toolbar yet, this passes true and shows it.
		setToolbarVisible(getToolbar() == null || !getToolbar().isVisible());
	}

	/** The lines of the viewer's status (after its title): view type, camera zoom, walking or flying, resolutions. */
	public java.util.List<String> getStatusInfo() {
		java.util.List<String> info = new java.util.ArrayList<>();
		info.add(getViewType().name());
		info.add(String.valueOf(getViewController().getZoom()));
		info.add(isWalking() ? "walk" : "fly");
		// An EnumMap iterates in the declaration order of Resolution, so the status lists
		// resolutions in that order.
		for (java.util.Map.Entry<Resolution, Boolean> e : resolutions.entrySet()) {
			// Values are only put as primitive booleans, so unboxing here never meets null.
			if (e.getValue()) {
				info.add(e.getKey().name());
			}
		}
		return info;
	}

	/** Whether the viewer flies rather than walks. */
	public boolean isToggled() {
		return flying;
	}

	/** Switches between walking and flying. */
	public void toggle() {
		flying = !flying;
	}

	/** The viewer's settings: its name, the preference keys it keeps its settings under, what it shows. */
	private String viewName = "";
	private String settingKey;
	private String preferencesKey;
	private boolean editable = true;
	private boolean showStatusBar = true;
	private boolean showGrid = true;
	private boolean showAxes = true;
	private boolean autoFit = true;
	/** The resolutions offered (true) or not, and those loaded at once */
	private final java.util.Map<Resolution, Boolean> offered = new java.util.EnumMap<>(Resolution.class);
	private final java.util.Map<Resolution, Boolean> immediate = new java.util.EnumMap<>(Resolution.class);

	/** The key the viewer saves its camera under. */
	public void saveSetting(String key) {
		settingKey = key;
	}

	public String getSettingKey() {
		return settingKey;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}

	/** Offers a resolution of the scans or not, and whether it is loaded at once. */
	public void configureResolution(Resolution resolution, boolean offer, boolean loadAtOnce) {
		offered.put(resolution, offer);
		immediate.put(resolution, loadAtOnce);
	}

	public boolean isOffered(Resolution resolution) {
		// A resolution never configured counts as offered.
		return offered.getOrDefault(resolution, true);
	}

	public void setShowToolbar(boolean show) {
		setToolbarVisible(show);
	}

	public void setShowStatusBar(boolean show) {
		showStatusBar = show;
		repaint();
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
		repaint();
	}

	public void setShowAxes(boolean show) {
		showAxes = show;
		repaint();
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public boolean isShowAxes() {
		return showAxes;
	}

	public boolean isShowStatusBar() {
		return showStatusBar;
	}

	public void setViewName(String name) {
		viewName = name;
		// The component name is kept the same as the view name.
		setName(name);
	}

	public String getViewName() {
		return viewName;
	}

	public void setPreferencesKey(String key) {
		preferencesKey = key;
	}

	public String getPreferencesKey() {
		return preferencesKey;
	}

	/** Whether the camera is fitted to the scene when it loads. */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public boolean isAutoFit() {
		return autoFit;
	}

	/** A locked orientation keeps the viewer looking where it looks. */
	@Override
	public void setViewDirection(ViewDirection direction) {
		// While locked, direction requests are dropped, not held back for later.
		if (!orientationLocked) {
			super.setViewDirection(direction);
		}
	}

	/** Whether the viewer walks (rather than flies). */
	public boolean isWalking() {
		return !flying;
	}

	/** Switches between walking and flying (as {@link #toggle()}). */
	public void toggleWalk() {
		toggle();
	}

	/** Puts the camera down on the floor (height 0), where it looks as before. */
	public void snapToFloor() {
		// Keeps x and z and sets only the height; the view direction is not touched.
		placeEye(getEye().x, 0, getEye().z);
	}

	/** Walking keeps the camera at its height: only flying moves it up and down. */
	@Override
	public void move(int side, int up, int ahead) {
		// Walking drops the vertical part of a move, e.g. move(1, 3, 2) becomes super.move(1, 0,
		// 2).
		super.move(side, flying ? up : 0, ahead);
	}

	private boolean compact;
	private boolean rulers;
	private boolean snap;
	private boolean labels;
	private String labelText;
	private ProjectFile project;
	private final Layers layers = new Layers();
	private final java.util.Set<Object> selection = new java.util.LinkedHashSet<>();

	/** A compact viewer hides its tool bar and status bar. */
	public void setCompact(boolean compact) {
		this.compact = compact;
		// Compact mode sets both bars. Setting them on their own later overrides this, while
		// isCompact still reports the stored flag.
		setShowToolbar(!compact);
		setShowStatusBar(!compact);
	}

	public boolean isCompact() {
		return compact;
	}

	public void setRulers(boolean rulers) {
		this.rulers = rulers;
		repaint();
	}

	public boolean isRulers() {
		return rulers;
	}

	/** Whether picked points snap to the scan. */
	public void setSnap(boolean snap) {
		this.snap = snap;
	}

	public boolean isSnap() {
		return snap;
	}

	public void setLabels(boolean labels) {
		this.labels = labels;
		repaint();
	}

	public boolean isLabels() {
		return labels;
	}

	/** The text shown as the viewer's label. */
	public void setLabelText(String labelText) {
		this.labelText = labelText;
		repaint();
	}

	public String getLabelText() {
		return labelText;
	}

	public Layers getLayers() {
		return layers;
	}

	/** Shows the project of the file. */
	public void handleProject(ProjectFile file) {
		this.project = file;
		// Marked changed before the repaint, so the new project's layers are drawn again.
		layers.setChanged(true);
		repaint();
	}

	public ProjectFile getProject() {
		return project;
	}

	/** Selects the items of the connection: its node is highlighted while the selection holds any. */
	public void applySelection(java.util.Set<?> items, ConnectionSettings connection, boolean notify) {
		selection.clear();
		if (items != null) {
			selection.addAll(items);
		}
		if (connection != null) {
			// An empty selection passes null, which removes the connection's highlight instead of
			// storing a state.
			layers.getProvider().setState(connection, selection.isEmpty() ? null : HighlightState.SELECTED);
		}
		if (notify) {
			// Without notify the layers are not marked changed, but the viewer still repaints.
			layers.setChanged(true);
		}
		repaint();
	}

	/** The layers of the view: their default style, whether they show, and the highlights of their nodes. */
	public static class Layers {
		private Style defaultStyle;
		private boolean visibleLayers = true;
		private boolean changed;
		private final HighlightProvider provider = new HighlightProvider();

		public void setDefaultStyle(Style style) {
			this.defaultStyle = style;
		}

		public Style getDefaultStyle() {
			return defaultStyle;
		}

		public void setVisibleLayers(boolean visible) {
			this.visibleLayers = visible;
		}

		public boolean isVisibleLayers() {
			return visibleLayers;
		}

		/** Marks the layers to be drawn again. */
		public void setChanged(boolean changed) {
			this.changed = changed;
		}

		public boolean isChanged() {
			return changed;
		}

		public HighlightProvider getProvider() {
			return provider;
		}
	}

	/** The highlight state of each connection's node, by the connection's key. */
	public static class HighlightProvider {
		/**
		 * ConcurrentHashMap accepts no null keys or values, which is why a null state is applied
		 * by removing the entry.
		 */
		private final java.util.Map<String, HighlightState> states = new java.util.concurrent.ConcurrentHashMap<>();

		/** The state of the connection's node, or null when it is not highlighted. */
		public HighlightState findNode(ConnectionSettings connection) {
			// A null connection gives null rather than failing.
			return connection == null ? null : states.get(connection.getKey());
		}

		public void setState(ConnectionSettings connection, HighlightState state) {
			if (state == null) {
				// The connection must not be null here: its key is read on both branches.
				states.remove(connection.getKey());
			} else {
				states.put(connection.getKey(), state);
			}
		}
	}
}
