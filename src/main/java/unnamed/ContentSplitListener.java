package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/** The divider between a model browser's render panel and scene details moved: both are laid out again. */
public class ContentSplitListener implements PropertyChangeListener {

    private final ModelBrowserDialog browser;

    public ContentSplitListener(ModelBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only a split-pane source is laid out again, but the browser is repainted for every
        // property change.
        if (event.getSource() instanceof JSplitPane) {
            ((JSplitPane) event.getSource()).revalidate();
        }
        browser.repaint();
    }
}
