package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides an edition column of the {@link ColumnExportFrame} when its check box is toggled.
 */
class ColumnToggleListener implements ActionListener {

    private final ColumnExportFrame frame;
    private final int columnIndex;

    ColumnToggleListener(ColumnExportFrame frame, int columnIndex) {
        this.frame = frame;
        this.columnIndex = columnIndex;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Every toggle passes the same widths, 70 and 100; what each number sets is up to
        // setColumnWidths.
        frame.setColumnWidths(columnIndex, 70, 100);
    }
}
