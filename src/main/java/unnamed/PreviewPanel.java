package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** A settings panel that previews its values: its rows stack along an axis, and a refresh applies them again. */
public class PreviewPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final javax.swing.JDialog owner;
    private final Runnable refresher;

    /** A panel of the dialog stacking its rows along the axis (a {@link BoxLayout} axis). */
    public PreviewPanel(javax.swing.JDialog owner, int axis, Runnable refresher) {
        this.owner = owner;
        this.refresher = refresher;
        // axis must be one of BoxLayout's axis constants, or BoxLayout throws AWTError.
        setLayout(new BoxLayout(this, axis));
    }

    public javax.swing.JDialog getOwnerDialog() {
        return owner;
    }

    /** Applies the panel's values again. */
    public void refresh() {
        // Without a refresher, refresh does nothing.
        if (refresher != null) {
            refresher.run();
        }
    }
}
