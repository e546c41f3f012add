package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** The panel of a camera path dialog that holds the start position fields and the track type. */
public class PositionPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Only stored for getOwnerComponent. It is not added to the panel.
	 */
	private final Component owner;

	public PositionPanel(Component owner) {
		this.owner = owner;
	}

	public Component getOwnerComponent() {
		return owner;
	}
}
