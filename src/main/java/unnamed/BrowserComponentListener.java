package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** A model browser shown again shows its selection again. */
public class BrowserComponentListener extends ComponentAdapter {

    private final ModelBrowserDialog browser;

    public BrowserComponentListener(ModelBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Runs every time the browser is shown, not only the first time.
        browser.refreshSelection();
    }
}
