package unnamed;

import javax.swing.JPanel;

/** The first part of a dialog's body ({@link MainPanel}), working for the application context it is given. */
public class PrimaryPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Not final: setController may replace it at any time, and it may be null.
	 */
	private AppContext3 controller;

	public PrimaryPanel(AppContext3 controller) {
		this.controller = controller;
	}

	public AppContext3 getController() {
		return controller;
	}

	public void setController(AppContext3 controller) {
		this.controller = controller;
	}
}
