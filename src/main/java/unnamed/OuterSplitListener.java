package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

/** The divider between a model browser's table and its views moved: both sides are laid out again. */
public class OuterSplitListener implements PropertyChangeListener {

    private final ModelBrowserDialog browser;

    public OuterSplitListener(ModelBrowserDialog browser) {
        this.browser = browser;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only a split pane source is laid out again.
        if (event.getSource() instanceof JSplitPane) {
            ((JSplitPane) event.getSource()).revalidate();
        }
        // The browser is repainted for every event, whatever its source.
        browser.repaint();
    }
}
