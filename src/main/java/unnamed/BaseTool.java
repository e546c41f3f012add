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
		return itemCount == 0 ? null : items.get(itemCount - 1);
	}

	/** Clears what an earlier run collected, before the tool is activated again. */
	public void prepare() {
		items.clear();
		itemCount = 0;
	}

	/** Whether the tool can begin on {@code target}. */
	public boolean accepts(Object target) {
		return target != null && isEnabled();
	}

	protected boolean isEnabled() {
		return true;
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
