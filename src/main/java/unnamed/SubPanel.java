package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** The panel of a scenario window's target actions: enabling or disabling it does the same to its controls. */
public class SubPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public SubPanel(ScenarioPanel owner) {
		// Named after the owner's title at construction; a later change of title is not followed.
		setName(owner.getTitle());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only direct children are changed; nested components keep their state.
		for (Component c : getComponents()) {
			c.setEnabled(enabled);
		}
	}
}
