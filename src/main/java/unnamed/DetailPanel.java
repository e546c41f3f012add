package unnamed;

import javax.swing.JPanel;

/** The details part of a dialog's body ({@link MainPanel}), working for the application context it is given. */
public class DetailPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Not final, since setController can swap it; null is not checked.
	 */
	private AppContext3 controller;

	public DetailPanel(AppContext3 controller) {
		this.controller = controller;
	}

	public AppContext3 getController() {
		return controller;
	}

	public void setController(AppContext3 controller) {
		this.controller = controller;
	}
}
