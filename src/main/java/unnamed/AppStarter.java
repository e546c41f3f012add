package unnamed;

import java.util.Map;

/** The start of {@link TimerFrame}'s own program: shows the timer of a shortcut handler without commands. */
class AppStarter implements Runnable {

	@Override
	public void run() {
		try {
			// No commands are mapped, so only the timer window is shown.
			new ShortcutHandler(0, Map.of(), Map.of()).getTimerFrame().setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
