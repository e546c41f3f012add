package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Opens the {@link LanguageDialog} on its language and asks before it closes.
 */
class DialogWindowListener extends WindowAdapter {

    private final LanguageDialog dialog;

    DialogWindowListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    /** For another dialog: it closes as its close operation says, without asking. */
    DialogWindowListener(javax.swing.JDialog other) {
        // Any other dialog leaves the field null, so both handlers then do nothing.
        this.dialog = other instanceof LanguageDialog ? (LanguageDialog) other : null;
    }

    @Override
    public void windowOpened(WindowEvent event) {
        if (dialog != null) {
            // windowOpened fires only on the first showing, so the locale is set up once, not on
            // every show.
            dialog.initLocale();
        }
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (dialog != null) {
            // The close is left to confirmClose, which may keep the dialog open.
            dialog.confirmClose();
        }
    }
}
