package unnamed;

/** The fiveth tool button of the {@link TimerFrame}: repeats the shortcut of index 4. */
class ToolActionFive extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionFive(TimerFrame frame, String text) {
		super(frame, text, 4);
	}
}
