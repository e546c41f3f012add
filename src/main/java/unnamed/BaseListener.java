/*
 * Base listener for action and change events whose handlers do nothing, holding a target, name and
 * component for subclasses. Its constructor and static initializer share one static state:
 * checkState returns 34 only while that state is zero, and loading the class sets it to 103 in
 * that case.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class BaseListener implements ActionListener, ChangeListener {

	protected Object target = null;
	protected String name;
	protected Component component;

	public BaseListener(final Object target, final String name, final Component component) {
		this.target = target;
		// checkState runs before the other fields are set. A nonzero result, meaning the shared
		// state is zero, raises Counter's value by one through a read and then a write.
		int state = checkState();
		this.name = name;
		this.component = component;
		if (state != 0) {
			int count = Counter.getValue();
			count++;
			Counter.setValue(count);
		}
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
	}

	@Override
	public void stateChanged(final ChangeEvent event) {
	}

	/**
	 * Shared by every instance, and also read and written by ListSelectionBase through the static
	 * accessors.
	 */
	private static int state;
	public static void setState(final int state) {
		BaseListener.state = state;
	}

	public static int getState() {
		return state;
	}

	public static int checkState() {
		if (getState() == 0)
			return 34;
		return 0;
	}

	static {
		if (checkState() != 0) {
			setState(103);
		}
	}
}
