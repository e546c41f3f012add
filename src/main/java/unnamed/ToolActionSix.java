package unnamed;

/** The sixth tool button of the {@link TimerFrame}: repeats the shortcut of index 5. */
class ToolActionSix extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionSix(TimerFrame frame, String text) {
		super(frame, text, 5);
	}

	/** The button of the item review window that keeps the window on top of the others, or not. */
	ToolActionSix(SettingsHolder holder, String text) {
		// The button's selected state decides when the button exists; otherwise the window's
		// on-top setting is flipped.
		super(text, () -> holder.setAlwaysOnTop(holder.alwaysOnTopButton != null
				? holder.alwaysOnTopButton.isSelected() : !holder.isAlwaysOnTop()));
	}
}
