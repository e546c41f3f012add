/*
 * Base list-selection listener that stores a target, name and component and ignores selection
 * events. Its constructor reads BaseListener's shared state through checkState.
 */
package unnamed;

import java.awt.Component;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ListSelectionBase implements ListSelectionListener {
	protected Object target;
	protected String name;
	protected Component component;
	public ListSelectionBase(final Object target, final String name, final Component component) {
		int state1 = BaseListener.checkState();
		this.target = null;
		int state = state1;
		this.target = target;
		this.name = name;
		this.component = component;
		// When Counter's state is zero, the checkState result plus one becomes BaseListener's
		// state. For example, 34 becomes 35 and 0 becomes 1.
		if (Counter.getState() == 0) {
			state++;
			BaseListener.setState(state);
		}
	}

	@Override
	public void valueChanged(final ListSelectionEvent event) {
	}
}
