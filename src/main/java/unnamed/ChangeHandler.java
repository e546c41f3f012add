package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Follows the step slider of a {@link ContentPanel}: the panel re-labels itself and tells its value listeners. */
public class ChangeHandler implements ChangeListener {

	private final ContentPanel panel;

	public ChangeHandler(ContentPanel panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// The label is updated before listeners run, so they see the new text.
		panel.updateLabel();
		// The relay is made only when there is at least one listener, and all listeners share it.
		EventRelay relay = null;
		for (ValueListener l : panel.getValueListeners()) {
			if (relay == null) {
				relay = new EventRelay(panel);
			}
			l.valueChanged(relay);
		}
	}
}
