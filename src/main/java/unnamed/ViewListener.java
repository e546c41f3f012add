package unnamed;

import java.util.EventListener;

/** Listener of the views' and the model's changes; it takes none of them by default. */
public interface ViewListener extends EventListener {

	/**
	 * Every method has an empty default, so listeners override only what they need.
	 */
	default void i(ChangeEvent event) {
	}

	default void j(ChangeEvent event) {
	}

	default void a(ModelEvent event) {
	}

	/** Draws the listener's overlay on a view; true if it drew one. */
	default boolean paintOverlay(java.awt.Graphics2D g2, ViewType viewType, CaptureSource source) {
		// By default nothing is drawn, and false is returned.
		return false;
	}

	/** Whether the listener's overlay shows on the view. */
	default boolean isOverlayVisible(CaptureSource capture) {
		return false;
	}
}
