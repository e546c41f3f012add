package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Brings a {@link LicenseDialog} up to date each time it is shown.
 */
class LicenseDialogComponentHandler extends ComponentAdapter {

    private final LicenseDialog dialog;

    LicenseDialogComponentHandler(LicenseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        // This runs on every showing, so a dialog shown again is refreshed rather than left as it
        // was.
        dialog.refresh();
    }
}
