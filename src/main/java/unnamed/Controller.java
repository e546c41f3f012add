package unnamed;

import geometry.Element2;
import geometry.Vector2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The project's controller: holds the open project's data and the models that the main window's
 * tables and trees show, and tells its observers ({@link Observer2}) of changes.
 */
public class Controller implements PathHandler {

	/** The application context that the controller works for (null when it works alone). */
	private final AppContext3 settings;

	/** The project's data: tasks, definitions, stores and component groups. */
	private final List<ProjectTask> tasks = new ArrayList<>();
	private final List<Definition> definitions = new ArrayList<>();
	private final List<DataStore> stores = new ArrayList<>();
	private final List<GroupEntry> groups = new ArrayList<>();
	private final List<Element2> elements = new ArrayList<>();
	private final DataStore store = new DataStore();

	/**
	 * Copy-on-write lets an observer add or remove observers while being told. A running loop sees
	 * the list as it was when the loop started.
	 */
	private final List<Observer2> observers = new CopyOnWriteArrayList<>();

	private NodeTree contactsSource;
	private DataModel notesSource;
	private NodeTreeModel eventsSource;
	private ObservableTree linksSource;
	private SlotGroup tasksSource;

	public Controller() {
		this(null);
	}

	public Controller(AppContext3 settings) {
		this.settings = settings;
	}

	public AppContext3 getSettings() {
		return settings;
	}

	public void addObserver(Observer2 observer) {
		// Duplicates are skipped so that each observer hears an event once; register and the lazy
		// getters may offer the same model again.
		if (!observers.contains(observer)) observers.add(observer);
	}

	public void removeObserver(Observer2 observer) {
		observers.remove(observer);
	}

	public List<Observer2> getObservers() {
		return observers;
	}

	/** The tasks of the project. */
	public List<ProjectTask> getTasks() {
		return tasks;
	}

	/** The tasks taken out of the schedule into the archive. */
	private final List<ProjectTask> archivedTasks = new ArrayList<>();

	public List<ProjectTask> getArchivedTasks() {
		return archivedTasks;
	}

	/** Adds a task to the project and regroups the time slots. */
	public void addTask(ProjectTask task) {
		if (!tasks.contains(task)) tasks.add(task);
		// The slots are rebuilt from all tasks only once the slot group exists; before that,
		// getTasksSource builds them on first use.
		if (tasksSource != null) tasksSource.replaceSlots(TimeSlot.buildSlots(tasks));
	}

	/** The store that the project's tasks are attached to. */
	public DataStore getStore() {
		return store;
	}

	/** The store that new task stores are made in (the project's store). */
	public DataStore getSource() {
		return store;
	}

	/** The elements of the contacts list, wrapped in the contacts tree (made on first use, then observing). */
	public NodeTree getContactsSource() {
		// The tree is made once, and later calls return the same one; showLoaded sets its items
		// again on each load.
		if (contactsSource == null) {
			contactsSource = new NodeTree(EventBus.getInstance());
			contactsSource.setItems(elements);
		}
		return contactsSource;
	}

	/** The notes tree over the project's definitions. */
	public DataModel getNotesSource() {
		if (notesSource == null) {
			notesSource = new DataModel(this, EventBus.getInstance(), definitions);
			// The model is added as an observer once, when it is made, so load and store events
			// reach it.
			addObserver(notesSource);
		}
		return notesSource;
	}

	/** The events tree over the project's stores. */
	public NodeTreeModel getEventsSource() {
		if (eventsSource == null) {
			eventsSource = new NodeTreeModel(this, EventBus.getInstance(), stores);
			addObserver(eventsSource);
		}
		return eventsSource;
	}

	/** The links tree over the project's component groups. */
	public ObservableTree getLinksSource() {
		if (linksSource == null) {
			linksSource = new ObservableTree(this, EventBus.getInstance(), groups);
			addObserver(linksSource);
		}
		return linksSource;
	}

	/** The time slots of the project's tasks: overlapping tasks grouped. */
	public SlotGroup getTasksSource() {
		if (tasksSource == null) {
			tasksSource = new SlotGroup(EventBus.getInstance());
			tasksSource.replaceSlots(TimeSlot.buildSlots(tasks));
		}
		return tasksSource;
	}

	/** Whether the program runs (the views draw and step their periods while it does). */
	private static volatile boolean active = true;
	/** Whether the views repeat their work for every step (off in a normal run). */
	private static volatile boolean enabled;

	public static boolean isActive() {
		return active;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	/** The stores of the project (camera paths, task data). */
	public List<DataStore> getDataStores() {
		return stores;
	}

	/** The display that the controller's windows route their keys through. */
	public EventBus getEventBus() {
		// The settings serve as the bus when they are given; otherwise the shared instance is
		// used.
		return settings != null ? settings : EventBus.getInstance();
	}

	/** The groups of items that the calendar view shows: a header row each, and a row per item. */
	private final List<FileNode> nodes = new ArrayList<>();
	/** Whether the calendar shows every group (tree mode) or only the movable ones. */
	private boolean treeMode;

	public List<FileNode> getNodes() {
		return nodes;
	}

	public boolean isTreeMode() {
		return treeMode;
	}

	/** Runs the controller's command (ControllerInvokeAction): its models are refreshed and the observers told. */
	public void invoke() {
		// A new event is made for each call and shared by all the observers of that call.
		PanelEvent event = new PanelEvent();
		for (Observer2 observer : observers) {
			observer.modelRefreshed(event);
		}
	}

	/** Tells the observers that the user changed an item of the calendar (moved or resized it). */
	public void notifyChange(ExtendedSymbol item) {
		PanelEvent event = new PanelEvent();
		event.put("item", item);
		for (Observer2 observer : observers) {
			observer.onItemChanged(event);
		}
	}

	/** The groups that the calendar shows, in their order. */
	private List<FileNode> shownGroups() {
		List<FileNode> shown = new ArrayList<>();
		for (FileNode group : nodes) {
			// Tree mode shows every group; otherwise only the movable ones are shown, in list
			// order.
			if (treeMode || group.isMovable()) {
				shown.add(group);
			}
		}
		return shown;
	}

	/** The bar of an item in its row of the calendar whose columns start at the left margin. */
	private static Rectangle barOf(LeafNode item, int rowTop, Calendar viewStart, TimeScale scale, int width) {
		// Columns span only the part of the width right of the left margin.
		int span = width - CalendarPanel.leftMargin;
		int x0 = CalendarPanel.leftMargin + CalendarPanel.getPixelOffset(item.getStartTime(), viewStart, scale.unit, span);
		int x1 = CalendarPanel.leftMargin + CalendarPanel.getPixelOffset(item.getEndTime(), viewStart, scale.unit, span);
		// The bar is inset by a sixth of the row height at top and bottom. A 24-pixel row gives an
		// inset of 4 and a 16-pixel bar.
		int inset = CalendarPanel.entryRowHeight / 6;
		// The bar is at least 2 pixels wide, so an item that ends at or before its start still
		// shows and can be hit.
		return new Rectangle(x0, rowTop + inset, Math.max(2, x1 - x0), CalendarPanel.entryRowHeight - 2 * inset);
	}

	/**
	 * Draws the header rows of the groups (when update is set) and notes the group whose header is under
	 * the mouse as the interaction's second source; true when there is one.
	 */
	public boolean drawGroupRows(boolean update, Vector2 mouse, Graphics2D g, Calendar viewStart, TimeScale scale,
			DefaultInteraction interaction, int width) {
		boolean found = false;
		// The row walk here must match drawItemBars, drawItemLinks and drawItemLabels: one header
		// per group and one row per child, hidden children included.
		int y = CalendarPanel.dayRowBottom;
		for (FileNode group : shownGroups()) {
			Rectangle header = new Rectangle(0, y, width, CalendarPanel.entryHeaderHeight);
			if (update && g != null) {
				g.setColor(new Color(235, 235, 245));
				g.fill(header);
				g.setColor(Color.LIGHT_GRAY);
				g.drawLine(0, y, width, y);
			}
			// Hit testing runs whether or not update is set, so a pass with update off only finds
			// the source.
			if (mouse != null && header.contains(mouse.x, mouse.y)) {
				interaction.secondarySource = group;
				found = true;
			}
			y += CalendarPanel.entryHeaderHeight + group.getChildren().size() * CalendarPanel.entryRowHeight;
		}
		return found;
	}

	/**
	 * Draws the items' bars from their start to their end (when update is set) and notes the item whose bar
	 * is under the mouse as the interaction's first source; in the pass of a click it becomes the selected
	 * item. True when there is one.
	 */
	public boolean drawItemBars(boolean update, Vector2 mouse, Graphics2D g, Calendar viewStart, TimeScale scale,
			DefaultInteraction interaction, int width) {
		boolean found = false;
		int y = CalendarPanel.dayRowBottom;
		for (FileNode group : shownGroups()) {
			y += CalendarPanel.entryHeaderHeight;
			for (ExtendedSymbol item : group.getChildren()) {
				Rectangle bar = barOf(item, y, viewStart, scale, width);
				if (update && g != null && item.isVisible()) {
					g.setColor(item == interaction.selectedItem ? new Color(230, 150, 40) : new Color(90, 140, 210));
					g.fill(bar);
					g.setColor(Color.DARK_GRAY);
					g.draw(bar);
				}
				// A hidden item is neither drawn nor hit, but it keeps its row.
				if (mouse != null && item.isVisible() && bar.contains(mouse.x, mouse.y)) {
					interaction.primarySource = item;
					// Only a pass with a hold delay moves the selection; a hover only sets the
					// source.
					if (interaction.holdDelay > 0) {
						interaction.selectedItem = item;
					}
					found = true;
				}
				y += CalendarPanel.entryRowHeight;
			}
		}
		return found;
	}

	/**
	 * Draws the links from each group's header to its items' bars (when update is set); true when the
	 * mouse is on one.
	 */
	public boolean drawItemLinks(boolean update, Vector2 mouse, Graphics2D g, Calendar viewStart, TimeScale scale,
			DefaultInteraction interaction, int width) {
		int y = CalendarPanel.dayRowBottom;
		for (FileNode group : shownGroups()) {
			int headerMiddle = y + CalendarPanel.entryHeaderHeight / 2;
			y += CalendarPanel.entryHeaderHeight;
			for (ExtendedSymbol item : group.getChildren()) {
				Rectangle bar = barOf(item, y, viewStart, scale, width);
				// No link is drawn for a bar that starts left of the margin.
				if (update && g != null && item.isVisible() && bar.x >= CalendarPanel.leftMargin) {
					g.setColor(Color.GRAY);
					g.drawLine(bar.x, headerMiddle, bar.x, bar.y);
				}
				y += CalendarPanel.entryRowHeight;
			}
		}
		// This always returns false: links are never hit.
		return false;
	}

	/**
	 * Draws the titles of the groups in their header rows and of the items in the left margin of their rows
	 * (when update is set); true when the mouse is on an item's title, which is then its first source.
	 */
	public boolean drawItemLabels(boolean update, Vector2 mouse, Graphics2D g, Calendar viewStart, TimeScale scale,
			DefaultInteraction interaction, int width) {
		boolean found = false;
		int y = CalendarPanel.dayRowBottom;
		for (FileNode group : shownGroups()) {
			if (update && g != null) {
				g.setColor(Color.BLACK);
				g.drawString(group.getTitle(), 6, y + CalendarPanel.entryHeaderHeight * 2 / 3);
			}
			y += CalendarPanel.entryHeaderHeight;
			for (ExtendedSymbol item : group.getChildren()) {
				Rectangle label = new Rectangle(0, y, CalendarPanel.leftMargin, CalendarPanel.entryRowHeight);
				if (update && g != null) {
					g.setColor(item.isVisible() ? Color.BLACK : Color.GRAY);
					g.drawString(item.getTitle(), 18, y + CalendarPanel.entryTextHeight);
				}
				// An item's title area is hit even when the item is hidden, unlike its bar.
				if (mouse != null && label.contains(mouse.x, mouse.y)) {
					interaction.primarySource = item;
					found = true;
				}
				y += CalendarPanel.entryRowHeight;
			}
		}
		return found;
	}

	/** The rendering context of the project's views, kept in the render preferences (made on first use). */
	private RenderContext renderContext;

	public RenderContext getRenderContext() {
		if (renderContext == null) {
			renderContext = new RenderContext(java.util.prefs.Preferences.userNodeForPackage(RenderContext.class));
		}
		return renderContext;
	}

	/** Whether the views hand their work on passively (off while the program runs normally). */
	private static volatile boolean passive;

	public static boolean isPassive() {
		return passive;
	}

	/** The rows of the main, media, files and archive tables. */
	private final Table1Source mainSource = new Table1Source();
	private final Table1Source mediaSource = new Table1Source();
	private final Table1Source filesSource = new Table1Source();
	private final Table1Source archiveSource = new Table1Source();

	public Table1Source getMainSource() {
		return mainSource;
	}

	public Table1Source getMediaSource() {
		return mediaSource;
	}

	public Table1Source getFilesSource() {
		return filesSource;
	}

	public Table1Source getArchiveSource() {
		return archiveSource;
	}

	/** The sources that the main window shows; the tree models among them observe the controller. */
	private final List<Object> registered = new ArrayList<>();

	private void register(Object source) {
		if (!registered.contains(source)) registered.add(source);
		// A source that is an Observer2 is added to the observers once, because addObserver skips
		// duplicates.
		if (source instanceof Observer2 observer) addObserver(observer);
	}

	public void registerMediaSource(Table1Source source) {
		register(source);
	}

	public void registerFilesSource(Table1Source source) {
		register(source);
	}

	public void registerArchiveSource(Table1Source source) {
		register(source);
	}

	public void registerNotesSource(DataModel source) {
		register(source);
	}

	public void registerEventsSource(NodeTreeModel source) {
		register(source);
	}

	public void registerLinksSource(ObservableTree source) {
		register(source);
	}

	/** The main, tasks and contacts tables: the targets that the keyboard shortcuts also reach. */
	private javax.swing.JComponent mainTable;
	private javax.swing.JComponent tasksTable;
	private javax.swing.JComponent contactsTable;

	/** The main table also shows the main source's rows. */
	public void setMainTable(javax.swing.JComponent table) {
		mainTable = table;
		// Only a TableBase can show the main source's rows; any other component is kept only as a
		// shortcut target.
		if (table instanceof TableBase rows) mainSource.setTable(rows);
	}

	public void setTasksTable(javax.swing.JComponent table) {
		tasksTable = table;
	}

	public void setContactsTable(javax.swing.JComponent table) {
		contactsTable = table;
	}

	public javax.swing.JComponent getFirstTarget() {
		return mainTable;
	}

	public javax.swing.JComponent getSecondTarget() {
		return tasksTable;
	}

	public javax.swing.JComponent getThirdTarget() {
		return contactsTable;
	}

	/** The tasks selected on the timeline, or null. */
	private TaskSelection taskSelection;

	public TaskSelection getTaskSelection() {
		return taskSelection;
	}

	public void setTaskSelection(TaskSelection selection) {
		taskSelection = selection;
	}

	/** The selection listeners (the main window): told of the loaded data and the selections. */
	private final List<SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();

	public void addSelectionListener(SelectionListener listener) {
		if (!selectionListeners.contains(listener)) selectionListeners.add(listener);
	}

	public void removeSelectionListener(SelectionListener listener) {
		selectionListeners.remove(listener);
	}

	/** Whether the calendar follows the current time (its toggle button). */
	private boolean toggled;

	public boolean isToggled() {
		return toggled;
	}

	public void setToggled(boolean toggled) {
		this.toggled = toggled;
	}

	/** The on/off view flags by name. */
	private final java.util.Map<String, Boolean> flags = new java.util.HashMap<>();

	/** Switches a view flag; its new state. */
	public boolean toggleFlag(String name) {
		// A name never set counts as off, so the first toggle turns it on.
		boolean state = !flags.getOrDefault(name, false);
		flags.put(name, state);
		return state;
	}

	public boolean isFlagSet(String name) {
		return flags.getOrDefault(name, false);
	}

	/** The current time of the schedule: the calendar's position. */
	private final java.util.Calendar calendar = java.util.Calendar.getInstance();

	public java.util.Calendar getCalendar() {
		return calendar;
	}

	/**
	 * Shows the schedule from {@code start} to {@code end} by steps: the current time is kept within the
	 * span (the current time itself when the calendar follows it), the calendar shows every group in mode 1
	 * (tree mode) and only the movable ones in mode 0; the selection listeners are told, and the observers
	 * (the calendar) draw the items again.
	 */
	public void refreshView(java.util.Calendar start, java.util.Calendar end, TimeUnit step, int mode, double zoom, int scope) {
		// The current time is taken first, so it is then clamped into the span like any other
		// time.
		if (toggled) {
			calendar.setTimeInMillis(System.currentTimeMillis());
		}
		viewStart = start;
		viewEnd = end;
		viewScale = zoom;
		viewStep = step;
		// Any mode other than 0 is tree mode.
		treeMode = mode != 0;
		// The calendar is clamped into start..end, and a null bound leaves that side open. If
		// start lies after end, the end wins.
		if (start != null && calendar.before(start)) calendar.setTimeInMillis(start.getTimeInMillis());
		if (end != null && calendar.after(end)) calendar.setTimeInMillis(end.getTimeInMillis());
		PanelEvent event = new PanelEvent();
		event.put(KEY_CONTROLLER, this);
		// Listeners are told before the observers redraw.
		for (SelectionListener l : selectionListeners) l.a(event);
		for (Observer2 observer : observers) observer.onItemRefreshed(event);
	}

	/** The span and zoom that the schedule was last shown with (see {@link #refreshView}). */
	private java.util.Calendar viewStart;
	private java.util.Calendar viewEnd;
	private double viewScale = 1;
	/** The column unit that the schedule was last shown by, which {@link #refresh} shows it by again. */
	private TimeUnit viewStep;

	public java.util.Calendar getViewStart() {
		return viewStart;
	}

	public java.util.Calendar getViewEnd() {
		return viewEnd;
	}

	public double getViewScale() {
		return viewScale;
	}

	/** The header of the project's data (what a saved file starts with). */
	private final CountedMap header = new CountedMap();
	/** The calendar entries of the project by key. */
	private final java.util.Map<String, LeafNode> entries = new java.util.LinkedHashMap<>();

	public CountedMap getHeader() {
		return header;
	}

	public java.util.Map<String, LeafNode> getEntries() {
		return entries;
	}

	/** The keys of the values that the controller's events carry: itself, a list of rows, a store. */
	public static final String KEY_CONTROLLER = "controller";
	public static final String KEY_ITEMS = "items";
	public static final String KEY_STORE = "store";

	/**
	 * Reads a data file (its header, then its entries to the end) into the project of the given id; false
	 * when it cannot be read. The project object, when given, is not used. The entries become the project's
	 * one group (named by the header's "name", else the id) that the calendar and the tables show.
	 */
	public boolean load(DataSource source, Object project, long id) {
		try {
			header.clear();
			// A read error returns false after the header, and possibly the entries, have been
			// replaced. The groups and tables change only after a full read.
			header.putAll(Formatter.readHeader(source));
			// The given id overwrites any id read from the header.
			header.put("id", id);
			// Old entries are detached before the map is cleared, since after that they could no
			// longer be reached.
			for (LeafNode entry : entries.values()) entry.detachFrom(store);
			entries.clear();
			while (source.available() > 0) {
				LeafNode entry = LeafNode.readFrom(source);
				// Entries are keyed by title: a later entry with the same title replaces the
				// earlier one but keeps its first position.
				entries.put(entry.getTitle(), entry);
			}
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
		FileNode group = new FileNode();
		group.setTitle(header.getString("name", String.valueOf(id)));
		for (LeafNode entry : entries.values()) {
			group.getChildren().add((ExtendedSymbol) entry);
			entry.attachTo(store);
		}
		nodes.clear();
		// The loaded project becomes the only group, replacing all earlier ones.
		nodes.add(group);
		// Tables and models are filled before the selection listeners hear of the load.
		showLoaded();
		PanelEvent event = new PanelEvent();
		event.put(KEY_CONTROLLER, this);
		for (SelectionListener l : selectionListeners) l.b(event);
		return true;
	}

	/**
	 * Shows the loaded project in the tables: the entries in the main table, the groups with their entries
	 * in the files table, the archived tasks in the archive table, the elements in the contacts table; the
	 * notes, events and links models are told of the definitions, the project's store and the groups.
	 */
	private void showLoaded() {
		mainSource.setItems(new ArrayList<>(entries.values()));
		filesSource.setItems(nodes);
		archiveSource.setItems(archivedTasks);
		getContactsSource().setItems(elements);
		// getContactsSource, called just above, has made contactsSource, so it is not null here.
		if (contactsTable instanceof TableBase table) table.getController().rebuild(contactsSource.buildSequence());
		PanelEvent definitionsLoaded = new PanelEvent();
		definitionsLoaded.put(KEY_CONTROLLER, this);
		definitionsLoaded.put(KEY_ITEMS, new ArrayList<>(definitions));
		PanelEvent groupsLoaded = new PanelEvent();
		groupsLoaded.put(KEY_CONTROLLER, this);
		groupsLoaded.put(KEY_ITEMS, new ArrayList<>(groups));
		PanelEvent storeAdded = storeEvent(store);
		// The project's store is added and announced only the first time; later loads reuse it.
		boolean added = !stores.contains(store);
		if (added) stores.add(store);
		for (Observer2 observer : observers) {
			observer.onLoad(definitionsLoaded);
			observer.componentsLoaded(groupsLoaded);
			if (added) observer.onEventI(storeAdded);
		}
	}

	/** Reads a data file in the given formats (as {@link #load(DataSource, Object, long)}, with no project id). */
	public boolean load(DataSource source, Object project, Formats formats) {
		return load(source, project, 0L);
	}

	/**
	 * Shows the schedule again with the calendar's view choices over the calendar's span (as
	 * {@link #refreshView}, by the step it was last shown by, the group choice as its scope): only the items
	 * whose title holds the filter text are visible, and the items of each group are in order of their start
	 * (order 0) or of their title. The scope and the style have no reader in the code.
	 */
	public void refresh(int mode, long range, String filter, int order, int group, int style) {
		for (FileNode node : nodes) {
			for (ExtendedSymbol item : node.getChildren()) {
				// A null filter shows every item, and so does an empty one, since every title
				// contains it.
				item.setVisible(filter == null || item.getTitle().contains(filter));
			}
			// Hidden items are sorted along with the visible ones.
			node.getChildren().sort(order == 0 ? java.util.Comparator.comparing(LeafNode::getStartTime)
					: java.util.Comparator.comparing(LeafNode::getTitle));
		}
		java.util.Calendar end = (java.util.Calendar) calendar.clone();
		// Range is in milliseconds. A negative range becomes 0, so the end never lies before the
		// start.
		end.setTimeInMillis(calendar.getTimeInMillis() + Math.max(0L, range));
		// The start is a clone, so refreshView's clamping of the calendar does not also move the
		// stored view start.
		refreshView((java.util.Calendar) calendar.clone(), end, viewStep, mode, 1.0, group);
	}

	/** The elements of the project's model (what the element files hold). */
	public List<Element2> getElements() {
		return elements;
	}

	/** The project's model: its stores. */
	public List<DataStore> getModel() {
		return getDataStores();
	}

	/** The project's view: the bus its views listen to. */
	public EventBus getView() {
		return getEventBus();
	}

	/** The stores that pass {@code filter}. */
	public java.util.Collection<DataStore> findStores(java.util.function.Predicate<DataStore> filter) {
		List<DataStore> found = new ArrayList<>();
		for (DataStore s : getDataStores()) {
			if (filter.test(s)) {
				found.add(s);
			}
		}
		return found;
	}

	/** Tells the views that a group changed. */
	public void refreshGroup(Group3 group) {
		getView().fireChanged();
	}

	/** Tells the views that a store changed. */
	public void refreshStore(DataStore store) {
		getView().fireChanged();
	}

	/** Tells the views that an edited target changed. */
	public void refreshTarget(Command target) {
		getView().fireChanged();
	}

	/**
	 * The tasks that use a group as their work ({@code recursive}: and the tasks constrained to those);
	 * with {@code lockingOnly}, only those of them that hold a locked constraint.
	 */
	public List<ProjectTask> getUsages(Group3 group, boolean lockingOnly, boolean recursive) {
		List<ProjectTask> users = new ArrayList<>();
		for (ProjectTask task : getTasks()) {
			if (task.getWork() == group) {
				users.add(task);
			}
		}
		if (recursive) {
			for (ProjectTask task : getTasks()) {
				for (Usage constraint : task.getConstraints()) {
					// This is one pass over the tasks: a user found during it counts only for
					// tasks that come after it in the list.
					if (users.contains(constraint.target) && !users.contains(task)) {
						users.add(task);
					}
				}
			}
		}
		if (lockingOnly) {
			// This filter runs after the recursive step, so each task is kept or dropped by its
			// own constraints.
			users.removeIf(task -> task.getConstraints().stream().noneMatch(Usage::isLocked));
		}
		return users;
	}

	/** The node of the project's data that shows a group (by its name), or null. */
	public FileNode toNode(Group3 group) {
		for (FileNode node : getNodes()) {
			// Groups are matched by name against node titles. A group with no name matches no
			// node; among equal titles the first is taken.
			if (group.getName() != null && group.getName().equals(node.getTitle())) {
				return node;
			}
		}
		return null;
	}

	/** Removes a node of the project's data; {@code notify} redraws the views. */
	public void removeNode(FileNode node, boolean notify) {
		// The views redraw only when the node was in the list; a null node is ignored.
		if (node != null && getNodes().remove(node) && notify) {
			getEventBus().fireChanged();
		}
	}

	/** Removes a group from the project: its node goes. */
	public void remove(Group3 group) {
		removeNode(toNode(group), true);
	}

	/** The project's stations (groups of samples) and the one being edited */
	private final List<Group3> stations = new ArrayList<>();
	private Group3 currentStation;

	public List<Group3> getStations() {
		return stations;
	}

	/** The station being edited: the last one added, or a new one when there is none. */
	public Group3 getCurrentStation() {
		if (currentStation == null) {
			// The station is picked once and kept until addStation. A new Group3 made here is not
			// added to the stations.
			currentStation = stations.isEmpty() ? new Group3() : stations.get(stations.size() - 1);
		}
		return currentStation;
	}

	public void addStation(Group3 station) {
		if (!stations.contains(station)) {
			stations.add(station);
		}
		// An added station becomes the current one even when it was already listed.
		currentStation = station;
		getEventBus().fireChanged();
	}

	/** Takes a changed station into the project. */
	public void updateStation(Group3 station) {
		addStation(station);
	}

	/** The structures that a task can take as its work: the project's stations. */
	public List<Group3> getStructures() {
		return getStations();
	}

	/** The task whose resource is the given one, or null. */
	public ProjectTask findTask(Definition resource) {
		for (ProjectTask task : getTasks()) {
			if (task.getResource() == resource) {
				return task;
			}
		}
		return null;
	}

	/** The reference objects that stations are measured against (the project's definitions). */
	public List<Definition> getDefinitions() {
		return definitions;
	}

	/** The project's camera paths */
	private final List<DataStore> cameraPaths = new ArrayList<>();

	@Override
	public List<DataStore> getCameraPaths() {
		return cameraPaths;
	}

	@Override
	public String getDefaultName() {
		return "Camera";
	}

	/** Adds a camera path to the project; it is one of the project's stores, so the events tree shows it. */
	@Override
	public void addCameraPath(DataStore path) {
		if (!cameraPaths.contains(path)) {
			cameraPaths.add(path);
		}
		// Observers hear of the path only when it is new to the stores.
		if (!stores.contains(path)) {
			stores.add(path);
			for (Observer2 observer : observers) observer.onEventI(storeEvent(path));
		}
	}

	@Override
	public void removeCameraPath(DataStore path) {
		cameraPaths.remove(path);
		// Observers hear of the removal only when the path was one of the stores.
		if (stores.remove(path)) {
			for (Observer2 observer : observers) observer.onEventL(storeEvent(path));
		}
	}

	private PanelEvent storeEvent(DataStore store) {
		PanelEvent event = new PanelEvent();
		event.put(KEY_CONTROLLER, this);
		event.put(KEY_STORE, store);
		return event;
	}

	/** The groups of items the calendar and the target trees show (as {@link #getNodes()}). */
	public List<FileNode> getItems() {
		return getNodes();
	}

	/** The scene objects that a task's resource can be placed on. */
	private final CommandSet commands = new CommandSet();

	public CommandSet getCommands() {
		return commands;
	}

	/** The windows open on the project's data, closed with it. */
	private final List<java.awt.Window> windows = new ArrayList<>();

	public void addWindow(java.awt.Window window) {
		if (!windows.contains(window)) windows.add(window);
	}

	/** Takes an item (a keyframe) out of its camera path. */
	public void removeItem(EditableItem item) {
		if (item.getDataStore() instanceof DataStore path) {
			path.getItems().remove(item);
			path.remove(item);
		}
		getEventBus().fireChanged();
	}

	/** Deletes an item from the project: from its camera path and from the tasks, whose time slots regroup. */
	public void deleteItem(EditableItem item) {
		// The slots regroup only when the item was one of the tasks and the slot group exists.
		if (tasks.remove(item) && tasksSource != null) tasksSource.replaceSlots(TimeSlot.buildSlots(tasks));
		removeItem(item);
	}

	/** The project's camera path that is, or is named as, the given one; null when there is none. */
	public DataStore findItem(DataStore path) {
		for (DataStore p : cameraPaths) {
			// An identical path is returned first, else the first one with an equal name. A path
			// with no name matches only itself.
			if (p == path || (p.getName() != null && p.getName().equals(path.getName()))) return p;
		}
		return null;
	}

	/** The stores shown expanded in the trees, and the one focused. */
	private final java.util.Set<DataStore> expanded = new java.util.HashSet<>();
	private DataStore focused;

	public void setExpanded(DataStore store, boolean expand) {
		if (store == null) return;
		if (expand) expanded.add(store); else expanded.remove(store);
	}

	/** Makes the store the focused one: the views show it. */
	public void focus(DataStore store) {
		focused = store;
		getEventBus().fireChanged();
	}

	/** Empties a camera path: its keyframes go. */
	public void clearItem(DataStore path) {
		path.getItems().clear();
		path.reset();
		getEventBus().fireChanged();
	}

	/** Brings the dates of a camera path's keyframes up to date, before the path is shown. */
	public void prepare(DataStore path) {
		for (Base item : path.getItems()) {
			// Only ProjectTask items have dates to update; other items are left as they are.
			if (item instanceof ProjectTask task) task.updateDates();
		}
	}

	/** Takes the change targets that the scenario windows pick. */
	private final TargetHandler changeHandler = new TargetHandler();

	public TargetHandler getChangeHandler() {
		return changeHandler;
	}

	/** The nodes of the scene that the project shows. */
	public List<SceneNode> getSceneNodes() {
		return core.AppContext2.getInstance().getNodes();
	}

	/** Shows a changed store again: the events tree is rebuilt from the project's stores. */
	public void reload(DataStore store) {
		// The whole store list is handed to the events tree, but only once that tree has been
		// made.
		if (!stores.contains(store)) stores.add(store);
		if (eventsSource != null) eventsSource.setNodes(stores);
	}

	/** Tells the views that a symbol changed. */
	public void updateSymbol(ExtendedSymbol symbol) {
		getEventBus().fireChanged();
	}
}
