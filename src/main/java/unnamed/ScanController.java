package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdesktop.swingx.treetable.TreeTableNode;

/**
 * The model of the scan window: its tree of items, the class kinds in it, the connection options of the
 * session, and the settings listeners told when the scan's settings change.
 */
public class ScanController extends PageModel implements SessionListener {

	private final EventBus bus;
	private final java.awt.Window window;
	/**
	 * Copy-on-write, so listeners may attach while an event is being sent.
	 */
	private final List<SettingsListener> settingsListeners = new CopyOnWriteArrayList<>();
	private ConnectionOptions options;

	public ScanController(EventBus bus, java.awt.Window window) {
		this.bus = bus;
		this.window = window;
	}

	public EventBus getBus() {
		return bus;
	}

	public java.awt.Window getWindow() {
		return window;
	}

	/** The listener is told of each settings change from now on. */
	public void attach(SettingsListener listener) {
		// Null and repeated listeners are ignored, so each is told once per change.
		if (listener != null && !settingsListeners.contains(listener)) {
			settingsListeners.add(listener);
		}
	}

	/** The table (or another node listener) is told of the tree's changes from now on. */
	public void attach(NodeListener listener) {
		addNodeListener(listener);
	}

	public void attach(ConnectionOptions options) {
		this.options = options;
	}

	@Override
	public void onOptionsChanged(ConnectionOptions options) {
		// The latest options replace the ones held; there is no history.
		attach(options);
	}

	public ConnectionOptions getOptions() {
		return options;
	}

	/** Tells each settings listener of the changed values. */
	public void fireSettingsChanged(CountedMap values) {
		// One event object is shared by all listeners.
		SettingsEvent event = new SettingsEvent(values);
		for (SettingsListener listener : settingsListeners) {
			listener.onSettingsChanged(event);
		}
	}

	/** The root of the item tree. */
	public TreeNode getRoot() {
		return getSource();
	}

	/** The class kinds held by the tree's nodes, in tree order. */
	public List<ClassKind> getClassKinds() {
		List<ClassKind> kinds = new ArrayList<>();
		collect(getRoot(), kinds);
		return kinds;
	}

	private static void collect(TreeTableNode node, List<ClassKind> kinds) {
		// An empty tree gives an empty list.
		if (node == null) {
			return;
		}
		if (node.getUserObject() instanceof ClassKind) {
			kinds.add((ClassKind) node.getUserObject());
		}
		// Parent before children, depth first, which gives the tree order of the result.
		for (int i = 0; i < node.getChildCount(); i++) {
			collect(node.getChildAt(i), kinds);
		}
	}
}
