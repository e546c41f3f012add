package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** The main tool bar's settings button: opens the view settings over the window. */
class SettingsActionListener extends BaseListener {

	final ToolbarPanel2 owner;

	SettingsActionListener(ToolbarPanel2 owner, Object target, String name, Component component) {
		super(target, name, component);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// A new dialog is made at each click; nothing from an earlier opening is kept here.
		new ViewSettingsDialog(owner.getContext().getFrame(), owner.getContext()).setVisible(true);
	}
}
