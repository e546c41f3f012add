package unnamed;

/** The fourth tool button of the {@link TimerFrame}: repeats the shortcut of index 3. */
class ToolActionFour extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionFour(TimerFrame frame, String text) {
		super(frame, text, 3);
	}

	/** The button of the item review window that turns the views to the selected item. */
	ToolActionFour(SettingsHolder holder, String text) {
		// The item looked at is whichever is active at the press, not at construction.
		super(text, () -> holder.lookAtItem(holder.getActiveItem()));
	}
}
