package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/** The main window's find button: selects the next row of the shown table whose text holds the words asked for. */
class FindAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	FindAction(MainFrame2 frame, String text) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JTable table = ExportAction.shownTable(frame);
		if (table == null) return;
		InputDialog dialog = new InputDialog(frame, frame, "", null, LocalizedMessage.format("find.prompt"));
		dialog.setVisible(true);
		// A cancelled dialog gives null, which findRow treats as nothing to find.
		String words = dialog.isAccepted() ? dialog.getInputText() : null;
		// The search starts after the selected row; with none selected (-1) it starts at row 0.
		int row = findRow(table, words, table.getSelectedRow() + 1);
		if (row >= 0) {
			table.setRowSelectionInterval(row, row);
			// Scrolls so the found row is on screen.
			table.scrollRectToVisible(table.getCellRect(row, 0, true));
		}
	}

	/** The first row from {@code start} on (wrapping round) with a cell holding the words, ignoring case; -1 if none. */
	static int findRow(JTable table, String words, int start) {
		// Blank words find nothing.
		if (words == null || words.isBlank()) return -1;
		String wanted = words.trim().toLowerCase();
		int rows = table.getRowCount();
		for (int k = 0; k < rows; k++) {
			// The index wraps round: start 5 in 6 rows checks 5, 0, 1, 2, 3, 4, and a start equal
			// to the row count begins at 0.
			int r = (start + k) % rows;
			for (int c = 0; c < table.getColumnCount(); c++) {
				Object v = table.getValueAt(r, c);
				if (v != null && v.toString().toLowerCase().contains(wanted)) return r;
			}
		}
		return -1;
	}
}
