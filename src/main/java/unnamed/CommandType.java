package unnamed;

/** The commands that views send to the main window ({@link EventBus#execute}). */
public enum CommandType {
	SET_POV_PANEL,
	BEFORE_SET_POV_PANEL,
	BEFORE_CLOSE_POV_WINDOW,
	CLOSE_POV_WINDOW,
	SWITCH_LOCATOR_SCANUHDMODE,
	AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW
}
