package unnamed;

/** Closes the scan window's progress dialog once the scan is done. */
class ClearTask implements Runnable {

	private final MainWindow2 window;

	ClearTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Closes the dialog through the window's list of pending observers.
		ProgressDialog.close(window.pendingObservers);
	}
}
