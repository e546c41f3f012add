package unnamed;

/** Shows the scan window's progress dialog while the scan loads. */
class ShowLoadingTask implements Runnable {

	private final MainWindow2 window;

	ShowLoadingTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// The dialog is placed and shown only while hidden, so repeated runs neither move it nor
		// show it twice.
		if (!window.pendingObservers.isVisible()) {
			window.pendingObservers.setLocationRelativeTo(window);
			window.pendingObservers.setVisible(true);
		}
	}
}
