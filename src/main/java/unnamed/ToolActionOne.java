package unnamed;

/** The oneth tool button of the {@link TimerFrame}: repeats the shortcut of index 0. */
class ToolActionOne extends TimerToolAction {
	private static final long serialVersionUID = 1L;

	ToolActionOne(TimerFrame frame, String text) {
		super(frame, text, 0);
	}

	/** The button of the item review window that runs the selected item. */
	ToolActionOne(SettingsHolder holder, String text) {
		super(text, () -> {
			ItemInfo item = holder.getActiveItem();
			// With no active item nothing runs; otherwise the item is run as a list of one.
			if (item != null) {
				holder.startRun(java.util.Collections.singletonList(item));
			}
		});
	}
}
