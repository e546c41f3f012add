package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * The split pane divider's left button: once it has moved the divider, it hides itself, shows the other
 * button and keeps the layout (folded).
 */
class DividerActionListener extends BaseListener {

	final ToolbarPanel2 owner;

	DividerActionListener(ToolbarPanel2 owner, Object target, String name, Component component) {
		super(target, name, component);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Either button may be absent, and each one is switched only if it is present.
		if (owner.dividerLeftButton != null) {
			owner.dividerLeftButton.setVisible(false);
		}
		if (owner.dividerRightButton != null) {
			owner.dividerRightButton.setVisible(true);
		}
		// The layout mode is set even when both buttons are absent.
		owner.getContext().setLayoutMode(true);
	}
}
