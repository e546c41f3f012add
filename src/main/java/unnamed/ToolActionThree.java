package unnamed;

/** The threeth tool button of the {@link TimerFrame}: repeats the shortcut of index 2. */
class ToolActionThree extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionThree(TimerFrame frame, String text) {
		super(frame, text, 2);
	}

	/** The button of the item review window that exports the items. */
	ToolActionThree(SettingsHolder holder, String text) {
		// The method reference binds this holder, and the export runs on every press.
		super(text, holder::exportItems);
	}
}
