package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** The preview tab of the view settings: when it gets the focus its values are applied and its mode shown again. */
public class PreviewFocusListener extends FocusAdapter {

    private final javax.swing.JDialog dialog;
    private final Runnable applyParams;
    private final Runnable applyMode;

    public PreviewFocusListener(javax.swing.JDialog dialog, Runnable applyParams, Runnable applyMode) {
        this.dialog = dialog;
        this.applyParams = applyParams;
        this.applyMode = applyMode;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Values are applied before the mode, on every focus gain.
        applyParams.run();
        applyMode.run();
    }
}
