package unnamed;

import java.util.function.Function;

/** The user's editing context: the selected and active items and the tool that is working now. */
public class AppContext2 {

	private static final AppContext2 instance = new AppContext2();
	/**
	 * This field is static, unlike the selected item, so one item being edited is shared by every
	 * context in the process.
	 */
	private static ClassKind activeKind;

	private ClassKind selectedKind;
	private BaseTool current;
	private boolean active = true;

	public static AppContext2 getInstance() {
		return instance;
	}

	/** Same as {@link #getInstance()}. */
	public static AppContext2 getContext() {
		return instance;
	}

	/** The size of the selected vertex's marker in the views (pixels). */
	private float markerSize = 10f;

	public float getMarkerSize() {
		return markerSize;
	}

	/** The root entity of the view: the frame that view vectors are given in. */
	private final Ent rootEntity = new Ent();

	public Ent getRootEntity() {
		return rootEntity;
	}

	/** The entity open now, or null. */
	public Entity getEntity() {
		return AppContext4.getInstance().getCurrentEntity();
	}

	/** The data formats of the entity open now (none known without one). */
	public static Formats getFormats() {
		Entity entity = AppContext4.getInstance().getCurrentEntity();
		// Without an open entity a new empty Formats is returned on each call, so changes made to
		// it are not kept.
		return entity != null ? entity.getFormats() : new Formats();
	}

	/** Opens a target: an item of the scene becomes the selected item; the views are told. */
	public void openTarget(Command target) {
		// Only a ClassKind target changes the selection. Any other target, null included, still
		// makes the views refresh.
		if (target instanceof ClassKind kind) {
			selectedKind = kind;
		}
		refreshView();
	}

	/** Same as {@link #getConnectionSettings()}. */
	public static ConnectionSettings getConnection() {
		return getConnectionSettings();
	}

	/** The bus of the session: the display's. */
	public static EventBus getSession() {
		return EventBus.getInstance();
	}

	/** The connection of the running start; an unconnected one (the working folder) before a start. */
	public static ConnectionSettings getConnectionSettings() {
		AppContext3 context = AppContext3.getInstance();
		// This is null when the display is not an AppContext3 or no start has stored a connection
		// yet. Each such call then returns a new unconnected settings object.
		ConnectionSettings connection = context == null ? null : context.getConnection();
		return connection != null ? connection : new ConnectionSettings();
	}

	/** The scene item opened last, or null. */
	private ItemInfo openedItem;

	/** Opens an item of the scene: it becomes the opened item; the views are told. */
	public void openItem(ItemInfo item) {
		openedItem = item;
		refreshView();
	}

	public ItemInfo getOpenedItem() {
		return openedItem;
	}

	/** Tells the views to show the context again. */
	public void refreshView() {
		EventBus.getInstance().fireChanged();
	}

	/** The profiles the user can choose from, and the active one. */
	private static final java.util.List<ListItem> items = new java.util.concurrent.CopyOnWriteArrayList<>();
	private ListItem activeItem;

	/** The profiles, sorted by name when {@code sorted} is set. */
	public static ListItem[] getItems(boolean sorted) {
		// The array is a snapshot, so sorting it leaves the shared list in the order items were
		// added. Sorting compares the names themselves, so with sorted set every profile needs a
		// non-null name.
		ListItem[] result = items.toArray(new ListItem[0]);
		if (sorted) {
			java.util.Arrays.sort(result, java.util.Comparator.comparing(ListItem::getName));
		}
		return result;
	}

	public static void addItem(ListItem item) {
		// Profiles are kept in a static copy-on-write list, and the same item can be added twice.
		items.add(item);
	}

	public ListItem getActiveItem() {
		return activeItem;
	}

	/** Makes the item the active profile (and the selected item of its list). */
	public void setActiveItem(ListItem item) {
		activeItem = item;
		// A null item clears the active profile without touching any list. An item without a
		// parent only becomes active.
		if (item != null && item.getParent() != null) {
			item.getParent().setSelectedItem(item);
		}
	}

	/** The item the user works on. */
	private static volatile ImportItem currentItem;

	public static ImportItem getCurrentItem() {
		return currentItem;
	}

	public static void setCurrentItem(ImportItem item) {
		currentItem = item;
	}

	/** The open dataset at a path (its site key), or null. */
	public Dataset findDataset(String path) {
		return AppContext4.findDataset(path);
	}

	/** The program's current document. */
	private final Clipboard3 clipboard = new Clipboard3();

	public Clipboard3 getClipboard() {
		return clipboard;
	}

	/** The current document; with create set, a new one is made current when there is none. */
	public static Document3 getDocument(boolean create) {
		Document3 document = instance.clipboard.getCurrent(false);
		// With create unset the result may be null. A new document is selected in this context's
		// clipboard, so later calls return it.
		if (document == null && create) {
			document = new Document3();
			instance.clipboard.select(document, true);
		}
		return document;
	}

	/** The view panel that holds the keyboard focus, or null when no view has it. */
	public static CaptureSource getFocusedPanel() {
		java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		// The result is the focus owner itself when it is a CaptureSource, else its nearest
		// CaptureSource ancestor, and null when neither exists.
		return owner == null ? null
				: owner instanceof CaptureSource ? (CaptureSource) owner
				: (CaptureSource) javax.swing.SwingUtilities.getAncestorOfClass(CaptureSource.class, owner);
	}

	/** The item being edited, or null. */
	public static ClassKind getActiveKind() {
		return activeKind;
	}

	public static void setActiveKind(ClassKind kind) {
		activeKind = kind;
	}

	/** The item selected by the user, or null. */
	public ClassKind getSelectedKind() {
		return selectedKind;
	}

	public void setSelectedKind(ClassKind kind) {
		selectedKind = kind;
	}

	/** Ends the working tool, if another, and begins {@code tool} on {@code target} (which may be null). */
	public void activate(BaseTool tool, Object target) {
		register(tool, target, null);
	}

	/** Ends the working tool, if another, and begins {@code tool} on {@code data}; its result goes to {@code callback}. */
	public void register(BaseTool tool, Object data, Function<Object, Result> callback) {
		// A tool is ended only when a different one replaces it, so registering the same tool
		// again calls begin a second time without an end. The old tool ends before current moves,
		// so it is still the working tool while it ends.
		if (current != null && current != tool) {
			current.end();
		}
		current = tool;
		tool.begin(data, callback);
	}

	/** The tool working now, or null. */
	public BaseTool getCurrent() {
		return current;
	}

	/** Enables or disables the user's edits while a tool holds the views. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	/** The command the user runs now, or null. */
	private static volatile Command command;

	public static Command currentCommand() {
		return command;
	}

	/** Same as {@link #currentCommand()}. */
	public static Command getCurrentCommand() {
		return command;
	}

	/** The object that the current command acts on (its entity), or null. */
	public static Entity getActiveObject() {
		// The volatile field is read once so that the null check and the call see the same
		// command.
		Command current = command;
		return current == null ? null : current.getContext();
	}

	public static void setCurrentCommand(Command value) {
		command = value;
	}

	/** The frame of axes of an entity: the scene's own axes. */
	public static Frame3 frameOf(Entity entity) {
		// The entity is not read, and every call gives a new Frame3.
		return new Frame3();
	}

	/** The folder the user works in. */
	public Workspace getWorkspace() {
		return new Workspace(AppBase.getInstance().getWorkingDir());
	}

	/** The projection that positions are shown in */
	private Projection projection = Projection.PERSPECTIVE;

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
	}

	/** The connection settings of the running start (as {@link #getConnectionSettings()}). */
	public static ConnectionSettings getSettings() {
		return getConnectionSettings();
	}

	private final java.util.List<Object> registered = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Registers a view component of a window, so that the context can reach it. */
	public void register(Object component) {
		// Null and components already registered are skipped.
		if (component != null && !registered.contains(component))
			registered.add(component);
	}

	/** As {@link #getInstance()}. */
	public static AppContext2 current() {
		return getInstance();
	}

	/** The entity open now, or an empty one while none is. */
	public Entity getOpenEntity() {
		Entity entity = getEntity();
		// Likewise a new empty Entity is made on every call while none is open, and it is never
		// stored.
		return entity != null ? entity : new Entity();
	}

	/** The current document, made when there is none (as {@link #getDocument(boolean)}). */
	public static Document3 getActiveDocument() {
		return getDocument(true);
	}

	/** The profile chosen when the user picks none: the active one, else the first. */
	public ListItem getDefaultItem() {
		if (activeItem != null) {
			return activeItem;
		}
		// Without an active profile the first by name is chosen, not the first added. The result
		// is null when there are no profiles.
		ListItem[] all = getItems(true);
		return all.length == 0 ? null : all[0];
	}

	/** The entity open now (as {@link #getActiveObject()}), or null. */
	public static Entity getKernel() {
		return getActiveObject();
	}
}
