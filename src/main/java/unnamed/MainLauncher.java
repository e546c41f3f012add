package unnamed;

/**
 * The window start of {@link ColumnExportFrame}'s own program: builds the feature matrix and shows it.
 */
class MainLauncher implements Runnable {

    @Override
    public void run() {
        // Any failure while building is logged, so no window appears and nothing is thrown.
        try {
            ColumnExportFrame frame = new ColumnExportFrame();
            frame.buildColumnModel();
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
