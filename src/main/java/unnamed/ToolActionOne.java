package unnamed;

/** The oneth tool button of the {@link TimerFrame}: repeats the shortcut of index 0. */
class ToolActionOne extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionOne(TimerFrame frame, String text) {
		super(frame, text, 0);
	}
}
