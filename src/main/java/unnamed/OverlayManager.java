package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The overlays drawn over the views; the last one added is the active one. */
public class OverlayManager {

	/**
	 * Copy-on-write, so painting may iterate the list while overlays are added or removed.
	 */
	private final List<Overlay> overlays = new CopyOnWriteArrayList<>();

	public void addOverlay(Overlay overlay) {
		if (overlay != null) {
			// Removing first moves an overlay already present to the end, so it becomes active
			// again and is never listed twice.
			overlays.remove(overlay);
			overlays.add(overlay);
		}
	}

	public void removeOverlay(Overlay overlay) {
		overlays.remove(overlay);
	}

	/** The overlay added last, or null. */
	public Overlay getActiveOverlay() {
		return overlays.isEmpty() ? null : overlays.get(overlays.size() - 1);
	}

	public List<Overlay> getOverlays() {
		// The live list is returned, not a copy.
		return overlays;
	}
}
