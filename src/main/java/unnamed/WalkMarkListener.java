package unnamed;

/** Repaints a walk viewer when the content it marks changes. */
public class WalkMarkListener implements Refreshable {

	private final WalkViewer viewer;

	public WalkMarkListener(WalkViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void refresh(ChangeEvent3 event) {
		// The layers are marked changed before the repaint, so that repaint finds them due to be
		// drawn again.
		viewer.getLayers().setChanged(true);
		viewer.repaint();
	}
}
