package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;

/**
 * Represents a tool in the application that can manipulate one or more
 * editable entities in the view or editor and supports specific editing modes.
 * Manages associated {@link Handle}s and provides methods to attach or detach
 * handles from a {@link CaptureSource}.
 */
public abstract class Tool {

	public static final Settings4[] ALL_MODES = {
			Settings4.TRANSLATE,
			Settings4.ROTATE};

	public static final Settings4[] ROTATE_MODES = {
			Settings4.ROTATE
	};

	public static final Settings4[] TRANSLATE_MODES = {
			Settings4.TRANSLATE};
	/** The handles an item offers unless its kind says otherwise: all the modes. */
	public static final HandleType[] DEFAULT_HANDLES = ALL_MODES;
	public static final Settings4[] NO_MODES = {
	};
	private static final String editKey;

	static {
		char[] chars = "".toCharArray();
		int pos = 0;
		do {
			int mask = pos % 7 == 0 ? 60 :
					pos % 7 == 1 ? 24 :
							pos % 7 == 2 ? 47 :
									pos % 7 == 3 ? 104 :
											pos % 7 == 4 ? 3 :
													pos % 7 == 5 ? 24 :
															33;
			chars[pos] = (char) (chars[pos] ^ (96 ^ mask));
			pos++;
		} while (pos < chars.length);
		editKey = new String(chars).intern();
	}

	private static final Map<Settings4,
			Tool> toolsByMode = new HashMap<>();

	static {
		toolsByMode.put(Settings4.TRANSLATE,
				new DefaultTool(null)
		);
	}

	// the entity this tool is linked to (can be null)
	private EventNode parent;

	// handles associated with this tool
	private final ArrayList<Handle> handles =
			new ArrayList<>();
	protected Component component;
	private Settings4 mode;

	// information about the last editable operation
	private CountedMap editInfo;

	/**
	 * Checks if the given editing mode is supported by this tool.
	 *
	 * @param m the editing mode to check
	 * @return {@code true} if the mode is {@link Settings4#TRANSLATE}
	 * or {@link Settings4#ROTATE}, {@code false} otherwise
	 */
	public static boolean isSupportedMode(Settings4 m) {
		return m == Settings4.TRANSLATE || m
				== Settings4.ROTATE;
	}

	/**
	 * Returns the editing mode of this tool.
	 *
	 * @return the {@link Settings4} associated with this tool
	 */
	public Settings4 getMode() {
		return this.mode;
	}

	/**
	 * Adds a handle to this tool if it is not already present. Also adds
	 * it as a listener to the tool's parent if one exists.
	 *
	 * @param handle the handle to add
	 */
	protected void addHandle(Handle handle) {
		if (!handles.contains(handle)) {
			handles.add(handle);
			if (parent != null)
				parent.addListener(handle);
		}
	}

	/**
	 * Removes a handle from this tool and detaches it from the parent.
	 *
	 * @param handle the handle to remove
	 */
	protected void removeHandle(Handle handle) {
		handles.remove(handle);
		if (parent != null)
			parent.removeListener(handle);
	}

	/**
	 * Returns the parent of this tool.
	 *
	 * @return the parent node, or {@code null} if none is set
	 */
	public EventNode getParent() {
		return parent;
	}

	/**
	 * Sets the parent of this tool, attaching or detaching handles as needed.
	 *
	 * @param parent the new parent node (can be {@code null})
	 * @param editEnd whether to reset the edit info
	 */
	public void setParent(EventNode parent,
						  boolean editEnd) {
		EventNode previousParent = this.parent;
		this.parent = parent;

		// clear the last edit when attached to a new parent
		if (editEnd)
			resetEditInfo();

		// move the handles from the previous parent to the new one
		for (Handle handle : handles) {
			// detach the old parent if any
			if (previousParent != null)
				previousParent.removeListener(handle);

			// attach the new parent if any
			if (this.parent != null)
				this.parent.addListener(handle);
		}

		if (previousParent != null)
			previousParent.fire(EventType.EDITION_END);

		// announce the start of editing with this tool
		var editData = new CountedMap();
		editData.a(editKey, this);

		if (this.parent != null)
			this.parent.fireWithData(EventType.EDITION_START,
					editData);
	}

	/**
	 * Sets the parent of this tool and resets the edit info.
	 *
	 * @param p the new parent node
	 */
	public void setParent(EventNode p) {
		setParent(p, true);
	}

	/**
	 * Returns a map containing information about the last editable
	 * operation performed by this tool.
	 *
	 * @return a {@link CountedMap} with last edit details
	 */
	public CountedMap getEditInfo() {
		return editInfo;
	}

	/**
	 * Resets the last edit info stored by this tool by replacing it with
	 * a new, empty map.
	 */
	public void resetEditInfo() {
		editInfo = new CountedMap();
	}

	/**
	 * Constructs a tool with the specified editing mode and parent.
	 *
	 * @param m the editing mode of this tool
	 * @param p the parent event node
	 */
	public Tool(Settings4 m, EventNode p) {
		mode = m;
		parent = p;
		this.editInfo = new CountedMap();
	}

	/**
	 * Creates the component representing this tool.
	 *
	 * @return the newly created component for this tool
	 */
	protected abstract Component createComponent();

	/**
	 * Returns the component of this tool, creating it if needed.
	 *
	 * @return the component representing this tool, may be {@code null}
	 */
	public Component getComponent() {
		if (component == null) {
			component = createComponent();
		}
		return component;
	}

	/**
	 * Notifies the parent of an edit event with associated metadata.
	 * Does nothing if the parent is {@code null}.
	 *
	 * @param m the editing mode involved in the edit
	 * @param data auxiliary data for the edit event
	 */
	public void notifyParent(Settings4 m,
							 CountedMap data) {
		if (parent != null)
			parent.notifyEdit(m, data);
	}

	/**
	 * Returns the tool associated with the given editing mode, may be null.
	 *
	 * @param m the editing mode
	 * @return the {@link Tool} associated with the mode, may be {@code null}
	 */
	public static Tool forMode(Settings4 m) {
		return toolsByMode.get(m);
	}

	/**
	 * Attaches all handle branches to the given capture source.
	 *
	 * @param t the capture source to attach handles to
	 */
	public void attachTo(CaptureSource t) {
		for (Handle h : handles) {
			BranchGroup branch = h.c(t);
			if ((branch != null) && t.getScene().getToolGroup().indexOfChild(branch) == -1) {
				t.getScene().getToolGroup().addChild(branch);
			}
		}
	}

	/**
	 * Detaches all handle branches from the given capture source.
	 *
	 * @param t the capture source to detach handles from
	 */
	public void detachFrom(CaptureSource t) {
		for (Handle h : handles) {
			BranchGroup branch = h.c(t);
			if (t.getScene().getToolGroup().indexOfChild(branch) != -1) {
				t.getScene().getToolGroup().removeChild(branch);
			}
		}
	}

}
