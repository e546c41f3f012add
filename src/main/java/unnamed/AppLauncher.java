package unnamed;

/**
 * The start of {@link ReservationEditorFrame}'s own program: a controller of its own, and the editor of a
 * new entry of the controller's store (the frame shows itself).
 */
class AppLauncher implements Runnable {

	@Override
	public void run() {
		try {
			Controller controller = new Controller();
			// The frame is not kept, because it shows itself. A failure here is only logged.
			new ReservationEditorFrame(controller, controller.getStore());
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
