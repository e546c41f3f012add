package unnamed;

/** The sixth tool button of the {@link TimerFrame}: repeats the shortcut of index 5. */
class ToolActionSix extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionSix(TimerFrame frame, String text) {
		super(frame, text, 5);
	}
}
