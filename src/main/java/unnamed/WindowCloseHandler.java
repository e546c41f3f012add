package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a {@link KeySourceDialog}'s window cancels it.
 */
class WindowCloseHandler extends WindowAdapter {

    private final KeySourceDialog dialog;
    /** A recording dialog whose recording stops when its window closes */
    private final RecordingDialog recording;

    WindowCloseHandler(KeySourceDialog dialog) {
        this.dialog = dialog;
        // Exactly one of dialog and recording is set, depending on the constructor used.
        this.recording = null;
    }

    WindowCloseHandler(RecordingDialog recording) {
        this.dialog = null;
        this.recording = recording;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        if (recording != null) {
            // A recording dialog only resets its session; no dialog is cancelled.
            recording.resetSession();
            return;
        }
        // Non-null here, as recording is null only when the dialog constructor was used.
        dialog.cancel();
    }
}
