package unnamed;

/**
 * The start of the table viewer: builds and shows the {@link TableFrame} window.
 */
public class TableFrameLauncher implements Runnable {

    @Override
    public void run() {
        // As a Runnable, this can be handed to whichever thread should build the window.
        TableFrame.showWindow();
    }
}
