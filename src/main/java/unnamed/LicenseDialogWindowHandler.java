package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a {@link LicenseDialog}'s window closes it as its Close button does.
 */
class LicenseDialogWindowHandler extends WindowAdapter {

    private final LicenseDialog dialog;

    LicenseDialogWindowHandler(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // The close box goes through the dialog's own close, so both ways of closing end alike.
        dialog.close();
    }
}
