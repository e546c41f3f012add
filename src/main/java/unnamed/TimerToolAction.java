package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A tool button of the {@link TimerFrame}: repeats the shortcut of its index from now on. The same buttons of the
 * item review window ({@link SettingsHolder}) run a command of the window instead.
 */
abstract class TimerToolAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final TimerFrame frame;
	private final int index;

	private final Runnable command;

	TimerToolAction(TimerFrame frame, String text, int index) {
		super(text);
		this.frame = frame;
		this.index = index;
		// command stays null for timer buttons, and that is how actionPerformed tells the two
		// kinds apart.
		this.command = null;
	}

	/** A button of the item review window that runs {@code command}. */
	TimerToolAction(String text, Runnable command) {
		super(text);
		this.frame = null;
		// There is no frame and no index, so only the command is ever run.
		this.index = -1;
		this.command = command;
	}

	/** The items of the review window's tabs (the groups of the settings). */
	static java.util.List<ItemInfo> reviewItems() {
		java.util.List<ItemInfo> items = new java.util.ArrayList<>();
		for (Group3 group : AppSettings.listeners) {
			// Null groups in the listener list are skipped.
			if (group != null) {
				group.forEachItem(item -> {
					// An item reached through several groups is listed only once, in the order it
					// is first met.
					if (!items.contains(item)) {
						items.add(item);
					}
				});
			}
		}
		return items;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (command != null) {
			command.run();
			return;
		}
		// The shortcut is selected before the timer starts, so the timer repeats this one.
		frame.model.selectShortcut(index);
		frame.model.startTimer();
	}
}
