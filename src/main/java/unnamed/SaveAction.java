package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The main window's "always on top" radio button: keeps the window over the others while selected. */
class SaveAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	SaveAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Follows the button's current state, so deselecting it lets other windows cover this one
		// again.
		frame.setAlwaysOnTop(frame.alwaysOnTopButton.isSelected());
	}
}
