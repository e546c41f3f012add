package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * An interactive tool: once activated (see {@link AppContext2#activate}) it collects nodes picked by the user
 * and hands its result to the callback it began with.
 */
public abstract class BaseTool {

	/** The nodes collected since the tool began */
	protected final List<Node2> items = new ArrayList<>();
	/** The number of collected nodes */
	protected int itemCount;
	/** Called with the tool's result */
	protected Function<Object, Result> callback;
	private boolean active;

	/** The node the tool works on now (the last collected), or null. */
	public Node2 getNode() {
		// itemCount tracks items.size() after every insert and prepare, so zero means no node yet
		// and gives null, not index -1.
		return itemCount == 0 ? null : items.get(itemCount - 1);
	}

	/** Clears what an earlier run collected, before the tool is activated again. */
	public void prepare() {
		// Both are reset together because getNode and getPointCount read itemCount, not the list.
		items.clear();
		itemCount = 0;
	}

	/** Whether the tool can begin on {@code target}. */
	public boolean accepts(Object target) {
		// A null target is never accepted, whatever isEnabled returns.
		return target != null && isEnabled();
	}

	protected boolean isEnabled() {
		return true;
	}

	protected BaseTool() {
	}

	/** A tool with a button of the given size, added to the buttons of its tool bar. */
	protected BaseTool(int size, List<ButtonFactory> buttons) {
		buttons.add(createButton(size));
	}

	/** A tool with an entry added to the given menu items. */
	protected BaseTool(List<MenuItem> menuItems, int size) {
		// The menu entry reuses the button descriptor and runs a SelectAction on this tool.
		menuItems.add(createButton(size).toMenuItem(new SelectAction(this, "")));
	}

	/** A tool with a button of the given size in the tool bar. */
	protected BaseTool(javax.swing.JToolBar container, int size) {
		container.add(createButton(size).createComponent());
	}

	private ButtonFactory createButton(int size) {
		// getLabel and getDescription run during the constructor, before a subclass's own fields
		// are set, so overrides must not read those fields.
		ButtonFactory button = new ButtonFactory(getLabel(), new LocalizedMessage(getDescription()), (String) null,
				size, ActionState.ENABLED, Boolean.FALSE, javax.swing.JButton.class);
		button.setActionListener(new UpdateAction(this, ""));
		return button;
	}

	/** The tool's name. */
	public LocalizedMessage getLabel() {
		return new LocalizedMessage(getClass().getSimpleName());
	}

	/** What the tool does. */
	public String getDescription() {
		return "";
	}

	/** The columns that list the tool's nodes. */
	public List<ColumnSpec> getColumns() {
		return new ArrayList<>();
	}

	/** Whether a picked object can be added to the tool's nodes. */
	public boolean isAddable(Object source) {
		return source instanceof Node2 && isAddableItem((Node2) source);
	}

	/** Takes a picked waypoint as a sample instead of a node; true if it was taken so. */
	protected boolean collect(Waypoint entry) {
		return false;
	}

	/** Adds a picked waypoint to the tool's nodes. */
	protected boolean addEntry(Waypoint entry) {
		insert(entry);
		return true;
	}

	/** Adds a node to the tool's nodes. */
	protected void insert(Node2 node) {
		items.add(node);
		itemCount = items.size();
	}

	/** Adds a node picked by the user; once the tool is complete, its result goes to the callback. */
	public void addNode(Node2 node) {
		// Null nodes and nodes already held are refused, so no node is collected twice.
		if (!isAddable(node)) {
			return;
		}
		if (node instanceof Waypoint) {
			// A waypoint that collect takes as a sample is not also added as a node.
			if (!collect((Waypoint) node)) {
				addEntry((Waypoint) node);
			}
		} else {
			insert(node);
		}
		// This is checked after every add. The base isComplete is always false, so the callback
		// only ever runs when a subclass overrides it.
		if (isComplete()) {
			Object result = computeRoute();
			// callback stays null until begin is called.
			if (callback != null) {
				callback.apply(result);
			}
		}
	}

	protected boolean isAddableItem(Node2 entry) {
		return entry != null && !items.contains(entry);
	}

	/** Whether the tool holds all the nodes it needs. */
	public boolean isComplete() {
		return false;
	}

	public int getPointCount() {
		return itemCount;
	}

	/** The tool's result, from its nodes. */
	public Object computeRoute() {
		return null;
	}

	/** Starts the tool on its data; {@code callback} receives the result. */
	public void begin(Object dataHint, Function<Object, Result> callback) {
		this.callback = callback;
		setActive(true);
	}

	/** Stops the tool. */
	protected void end() {
		setActive(false);
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
