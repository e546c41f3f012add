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

    @Override
    public void windowOpened(WindowEvent event) {
        dialog.initLocale();
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.confirmClose();
    }
}
