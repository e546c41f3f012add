package unnamed;

/**
 * The start of {@link BaseDialog}'s own program: the frame with its header, body and footer over the main
 * frame's project (the running main frame, or a new one with its controller).
 */
class LauncherTask implements Runnable {

	@Override
	public void run() {
		try {
			// The running main frame is reused so the dialog works over its project; otherwise one
			// is made with a fresh context.
			MainFrame2 frame = MainFrame2.getInstance() != null ? MainFrame2.getInstance()
					: new MainFrame2(new AppContext3(), new CountedMap());
			BaseDialog dialog = new BaseDialog("", frame,
					(byte) (BaseDialog.HEADER_FLAG | BaseDialog.BODY_FLAG | BaseDialog.FOOTER_FLAG));
			dialog.buildLayout();
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
