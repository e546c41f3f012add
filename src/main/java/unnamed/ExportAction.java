package unnamed;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/** The main window's export button: writes the table of the tab shown now to a CSV file that the user names. */
class ExportAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	final MainFrame2 frame;

	ExportAction(MainFrame2 frame, String text, MainFrame2 owner) {
		super(text);
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// When the shown tab holds no table, not even the file dialog opens.
		JTable table = shownTable(frame);
		if (table == null) return;
		JFileChooser chooser = new FileChooser2();
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) return;
		// UTF-8 whatever the platform default; an existing file is overwritten.
		try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(chooser.getSelectedFile().toPath(), StandardCharsets.UTF_8))) {
			writeCsv(table, out);
		} catch (IOException ex) {
			// Only opening the file can throw here: PrintWriter does not throw on later write
			// errors. A failure is logged only.
			Log.logger.error(Log.describe(ex));
		}
	}

	/** The table in the tab shown now, or null. */
	static JTable shownTable(MainFrame2 frame) {
		if (frame.getTabs() == null) return null;
		java.awt.Component c = frame.getTabs().getSelectedComponent();
		// Finds a table that is the view of the tab's scroll pane, or of a scroll pane placed
		// directly in a panel tab. Tables nested deeper are not found.
		if (c instanceof JScrollPane scroll && scroll.getViewport().getView() instanceof JTable t) return t;
		if (c instanceof java.awt.Container panel) {
			for (java.awt.Component child : panel.getComponents()) {
				if (child instanceof JScrollPane scroll && scroll.getViewport().getView() instanceof JTable t) return t;
			}
		}
		return null;
	}

	/** Writes the table's header and rows as CSV lines (values quoted when they hold a separator or quote). */
	static void writeCsv(JTable table, PrintWriter out) {
		int columns = table.getColumnCount();
		StringBuilder line = new StringBuilder();
		// Column names and cells are taken by view index, so column moves and row sorting show in
		// the file.
		for (int c = 0; c < columns; c++) line.append(c > 0 ? "," : "").append(quote(table.getColumnName(c)));
		out.println(line);
		for (int r = 0; r < table.getRowCount(); r++) {
			line.setLength(0);
			for (int c = 0; c < columns; c++) line.append(c > 0 ? "," : "").append(quote(table.getValueAt(r, c)));
			out.println(line);
		}
	}

	private static String quote(Object value) {
		String text = value == null ? "" : value.toString();
		// Embedded quotes are doubled: a "b" c becomes "a ""b"" c". A null value gives an empty
		// field.
		return text.contains(",") || text.contains("\"") || text.contains("\n")
				? "\"" + text.replace("\"", "\"\"") + "\"" : text;
	}
}
