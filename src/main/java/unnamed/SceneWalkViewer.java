package unnamed;

/** The walk viewer of the scan window: a 3D view of the scan, told of the bus's tree changes. */
public class SceneWalkViewer extends WalkViewer implements ChangeListener2, Refreshable {

	private static final long serialVersionUID = 1L;

	private final java.awt.Window window;
	private final EventBus bus;

	public SceneWalkViewer(java.awt.Window window, EventBus bus, LayoutMode layoutMode, boolean embedded,
			ProjectOverlay overlay) {
		super(null, layoutMode, embedded, overlay);
		this.window = window;
		this.bus = bus;
	}

	public java.awt.Window getWindow() {
		return window;
	}

	public EventBus getBus() {
		return bus;
	}

	@Override
	public void treeReloaded(TreeEvent event) {
		// The layers are marked changed before the repaint, since the reloaded tree may hold other
		// items.
		getLayers().setChanged(true);
		repaint();
	}

	@Override
	public void refresh(ChangeEvent3 event) {
		// A refresh only repaints; the layers are not marked changed.
		repaint();
	}
}
