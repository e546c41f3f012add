package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the buttons of a dockable's action bar. */
public final class ActionFactory {

	private ActionFactory() {
	}

	/**
	 * A button with the (marked) text, the icon of the given name and size, running the listener; added to
	 * the source.
	 */
	public static SimpleButtonAction createButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		// The text goes through the marked lookup, not the plain one.
		action.setText(SwingLocalizedMessage.getMarked(text));
		action.setIcon(IconLoader.loadIconFromFile("", icon, size));
		action.addActionListener(listener);
		// The button is added to the source before it is returned, so callers must not add it
		// again.
		source.add(action);
		return action;
	}
}
