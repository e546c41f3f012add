package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Opens the {@link EdfChoiceDialog} on the detected edition with its feature report, and cancels it when
 * its window is closed.
 */
class EdfChoiceWindowListener extends WindowAdapter {

    private final EdfChoiceDialog dialog;
    private final EntryType detectedMode;

    EdfChoiceWindowListener(EdfChoiceDialog dialog, EntryType detectedMode) {
        this.dialog = dialog;
        this.detectedMode = detectedMode;
    }

    @Override
    public void windowOpened(WindowEvent event) {
        // Only the advanced mode preselects a radio; other modes keep the dialog's default.
        if (detectedMode == EntryType.EDFAVANCEE) {
            dialog.advancedRadio.setSelected(true);
        }
        dialog.appendReport();
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Closing the window counts as cancelling the choice.
        dialog.cancel();
    }
}
