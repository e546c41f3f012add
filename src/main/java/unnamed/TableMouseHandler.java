package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Confirms a path picker's choice on a double click in its table. */
class TableMouseHandler extends MouseAdapter {

    private final PathPickerDialog dialog;

    TableMouseHandler(PathPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A double click confirms only when an item is current; otherwise it does nothing.
        if (e.getClickCount() == 2 && dialog.hasCurrentItem()) {
            dialog.confirm();
        }
    }
}
