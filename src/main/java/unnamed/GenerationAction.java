package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The button of a generation's progress dialog: stops the running generation (see Event#perform). */
class GenerationAction extends AbstractAction {

	final GenerationWorker owner;

	GenerationAction(GenerationWorker owner, String text) {
		super(text);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event itself is not used.
		owner.perform();
	}
}
