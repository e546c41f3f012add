package unnamed;

/**
 * The start of {@link MessageFrame}'s own program: creates the frame and shows it.
 */
class MessageAppStarter implements Runnable {

    @Override
    public void run() {
        try {
            MessageFrame frame = new MessageFrame();
            frame.setVisible(true);
        } catch (Exception e) {
            // A failure while building or showing the frame is logged here and not thrown on.
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
