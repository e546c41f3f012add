package unnamed;

import java.awt.Component;

/** A panel that actions act on: the view they capture and the component they show in. */
public interface ActionHost {

	CaptureSource getCaptureSource();

	/**
	 * The component the panel's view is shown in.
	 */
	Component getViewComponent();
}
