/*
 * Asks for a target file with a save dialog, then reads the scenario panel's table model row by
 * row and hands each joined line to an ExportWriter; any failure is logged with the chosen file's
 * path, and nothing is rethrown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;

/** Writes a scenario window's table to a file the user picks: a line a row, its cells separated by tabs. */
public class ExportListener implements ActionListener {
	private final ScenarioPanel panel;

	public ExportListener(ScenarioPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new FileChooser2();
		if (chooser.showSaveDialog(panel) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// The try-with-resources closes the stream, since ExportWriter only writes to it and
		// leaves closing to its caller.
		try (FileOutputStream out = new FileOutputStream(chooser.getSelectedFile())) {
			ExportWriter writer = new ExportWriter(out);
			for (int row = 0; row < panel.tableModel.getRowCount(); row++) {
				StringBuilder line = new StringBuilder();
				for (int col = 0; col < panel.tableModel.getColumnCount(); col++) {
					// A null cell is appended as the text "null", and the first column gets no
					// leading tab.
					line.append(col > 0 ? "\t" : "").append(panel.tableModel.getValueAt(row, col));
				}
				writer.writeLine(line.toString());
			}
		} catch (Exception ex) {
			Log.logger.error(chooser.getSelectedFile() + ": " + Log.describe(ex));
		}
	}
}
