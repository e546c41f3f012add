package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The dock host of a GUI context: it keeps the context's view settings dialog and the availability of its
 * dockables.
 */
public final class DockHost {

	private static final Map<AppContext5, DockHost> hosts = new WeakHashMap<>();

	private final AppContext5 context;
	private ViewSettingsDialog viewSettingsDialog;
	private final Map<DockablePanelBase, Boolean> available = new WeakHashMap<>();

	private DockHost(AppContext5 context) {
		this.context = context;
	}

	/** The dock host of the context, made on first use. */
	public static synchronized DockHost of(AppContext5 context) {
		// One host per context: later calls with the same context return the same host.
		return hosts.computeIfAbsent(context, DockHost::new);
	}

	/** The context's view settings dialog, made on first use. */
	public synchronized ViewSettingsDialog getViewSettingsDialog() {
		// Made lazily under the host's lock, so a host never makes two dialogs.
		if (viewSettingsDialog == null) {
			viewSettingsDialog = new ViewSettingsDialog(context.getFrame(), context);
		}
		return viewSettingsDialog;
	}

	/**
	 * Records whether the dockable is available: an available one is docked in the context's dock station, one
	 * that is not is taken out of it (the views' dock toggle shows whether it has a dock parent); refreshes its
	 * title.
	 */
	public void updateDockable(DockablePanelBase dockable, boolean isAvailable) {
		// The flag is recorded first. The dockable is docked or undocked only when its dock parent
		// disagrees with the flag, so repeating a call changes nothing.
		available.put(dockable, isAvailable);
		if (isAvailable && dockable.getDockParent() == null) {
			context.getDockStation().drop(dockable);
		} else if (!isAvailable && dockable.getDockParent() != null) {
			dockable.getDockParent().drag(dockable);
		}
		// Setting the same title again refreshes the title bar.
		dockable.setTitleText(dockable.getTitleText());
	}

	public boolean isAvailable(DockablePanelBase dockable) {
		// A dockable that was never updated counts as unavailable.
		return available.getOrDefault(dockable, false);
	}
}
