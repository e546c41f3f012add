package unnamed;

/** The threeth tool button of the {@link TimerFrame}: repeats the shortcut of index 2. */
class ToolActionThree extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionThree(TimerFrame frame, String text) {
		super(frame, text, 2);
	}
}
