package unnamed;

/**
 * The start of {@link BookingFrame}'s own program: shows the booking frame of a new task of the main frame's
 * project (the running main frame, or a new one with its controller).
 */
class BookingAppStarter implements Runnable {

	@Override
	public void run() {
		try {
			// The running main frame is reused when there is one, so the booking task uses its
			// store.
			MainFrame2 frame = MainFrame2.getInstance() != null ? MainFrame2.getInstance()
					: new MainFrame2(new AppContext3(), new CountedMap());
			BookingFrame bookings = new BookingFrame("Bookings", frame, new ProjectTask(frame.getController().getStore()));
			bookings.build();
			bookings.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
