package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the {@link ColumnExportFrame}'s window closes it as its Cancel button does.
 */
class WindowClosingAdapter extends WindowAdapter {

    private final ColumnExportFrame frame;

    WindowClosingAdapter(ColumnExportFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        // Takes the same path as the Cancel button, so both ways of closing behave alike.
        frame.closeWindow();
    }
}
