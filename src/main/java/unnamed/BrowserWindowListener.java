package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** The window of a model browser: opened it shows the folder in use; closing it closes the browser. */
public class BrowserWindowListener extends WindowAdapter {

    private final ModelBrowserDialog browser;

    public BrowserWindowListener(ModelBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void windowOpened(WindowEvent e) {
        // AWT sends windowOpened only once, the first time the window is shown.
        browser.refreshPath();
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Closing from the window frame goes through closeDialog.
        browser.closeDialog();
    }
}
