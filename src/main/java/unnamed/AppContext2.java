package unnamed;

import java.util.function.Function;

/** The user's editing context: the selected and active items and the tool that is working now. */
public class AppContext2 {

	private static final AppContext2 instance = new AppContext2();
	private static ClassKind activeKind;

	private ClassKind selectedKind;
	private BaseTool current;
	private boolean active = true;

	public static AppContext2 getInstance() {
		return instance;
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
}
