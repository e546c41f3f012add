package unnamed;

/** The twoth tool button of the {@link TimerFrame}: repeats the shortcut of index 1. */
class ToolActionTwo extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionTwo(TimerFrame frame, String text) {
		super(frame, text, 1);
	}

	/** The button of the item review window that calculates the changed items of the tabs again. */
	ToolActionTwo(SettingsHolder holder, String text) {
		// The items are gathered afresh from the settings' groups on each press.
		super(text, () -> holder.recalculateItems(reviewItems(), true, true));
	}
}
