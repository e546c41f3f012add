/*
 * Exports the controller's class kinds as a text table. actionPerformed asks the user for a target
 * path and writes one header line. It then writes one line per ClassKind with its name, three
 * percentages and its description, and finally offers to open the folder that holds the file. All
 * fixed texts come from the strings array, which the static initializer fills when the class
 * loads. Nothing happens when panel.controller is null or the user picks no usable path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ExportTableAction extends AbstractAction {
	/**
	 * Fixed texts looked up by index; decode fills the array once in the static initializer.
	 */
	private static final String[] strings;
	ExportTableAction(MainWindow2 window, String string) {
		super(string);
		panel = window;
	}

	final MainWindow2 panel;
	@Override
	public void actionPerformed(final ActionEvent event) {
		final String[] args = MainWindow2.getArguments();
		if (panel.controller == null) {
			return;
		}
		Path path;
		path = FileChooser2.choosePath(
				LocalizedMessage.format(ExportTableAction.strings[19]),
				null,
				ExportTableAction.strings[15],
				EventBus.getInstance().getDirectory(), 
				0,
				null,
				true);
		// A chosen path whose parent is not a usable directory is treated the same as a cancelled
		// dialog.
		if (path != null) {
			if (!BasePaths.isUsableDirectory(path.getParent())) {
				path=null;
			}
		}
		if (path == null) {
			return;
		}
		String zipName = path.toFile().getAbsolutePath();
		String extension=ExportTableAction.strings[2];
		// Strips the extension when present, so the later append adds it exactly once and a name
		// already ending with it does not get it twice.
		if (zipName.endsWith(extension)) {
			zipName = zipName.substring(0, zipName.length()-extension.length());
		}
		// LinkedHashMap keeps insertion order, so the header columns follow the order of these
		// puts. Only the values are written, joined with no separator.
		final Map<String, String> headers = new LinkedHashMap<>();
		headers.put(ExportTableAction.strings[18], ExportTableAction.strings[14]);
		headers.put(ExportTableAction.strings[6], ExportTableAction.strings[8]);
		headers.put(ExportTableAction.strings[10], ExportTableAction.strings[17]);
		headers.put(ExportTableAction.strings[4], ExportTableAction.strings[3]);
		headers.put(ExportTableAction.strings[1], ExportTableAction.strings[16]);
		final File file = new File(zipName+ extension);
		try (BufferedWriter bw = new BufferedWriter(new FileWriter(file));) {
			String headers2 = String.join("", headers.values());
			bw.write(headers2+"\n");
			java.util.List<ClassKind> list = panel.controller.getClassKinds();
			if (!Checks.isEmpty(list)) {
				for (ClassKind kind:list) {
					List<String> lines=new ArrayList<>();
					String name = kind.getName();
					if (name == null) {
						name = "";
					}
					lines.add(name);
					// Ratios are scaled to percent before formatting, so a ratio of 0.25 becomes
					// 25.0 and is then passed to the format pattern.
					double statsA = 100*kind.getRatio();
					String ratioText = String.format(strings[13], statsA);
					if (ratioText == null) {
						ratioText = "";
					}
					lines.add(ratioText);
					double statsB = 100*kind.getLowerRatio();
					// The lower and upper bounds share one format pattern, which differs from the
					// one used for the ratio.
					String lowerText = String.format(strings[0], statsB);
					if (lowerText== null) {
						lowerText = "";
					}
					lines.add(lowerText);
					double statsC = 100*kind.getUpperRatio();
					String upperText = String.format(strings[0], statsC);
					if (upperText == null) {
						upperText = "";
					}
					lines.add(upperText);
					String description = kind.getDescription(false);
					if (description == null) {
						description = "";
					}
					lines.add(description);
					// Fields are joined with no separator, so any delimiter between columns has to
					// come from the formatted texts themselves.
					String line = String.join("", lines);
					bw.write(line+"\n");
				}
			}
		} catch (IOException e) {
			// On a write failure the error is logged and the method returns before the success log
			// and the dialog.
			Log.logger.error(ExportTableAction.strings[9]+Log.describe(e));
			return;
		}
		Log.logger.info(
				ExportTableAction.strings[11]+
				file
				);
		// The dialog offers the folder that holds the file, not the file itself, and a Yes answer
		// opens that folder.
		final Path parent = file.toPath().getParent();
	    final String msg2 = LocalizedMessage.format(ExportTableAction.strings[12])+parent+
	    				"\n"+
	        			LocalizedMessage.format(ExportTableAction.strings[7]);
	    int dialogResult = JOptionPane.showConfirmDialog(panel, msg2, ExportTableAction.strings[5],JOptionPane.YES_NO_OPTION);
	    if (dialogResult == JOptionPane.YES_OPTION){
	        FileOpener.open(parent);
	    }
		return;
	}
	static {
		String[] decoded = new String[20];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 4;
		int index = -1;
		int key = 108;
		boolean secondPart = false;
		while (true) {
			index++;
			decoded[count++] = decode(data.substring(index, index + chunkLength), key);
			index += chunkLength;
			if (index < length) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondPart) {
				break;
			}
			// continue with the second encoded part
			data = "";
			length = data.length();
			chunkLength = 4;
			index = -1;
			key = 19;
			secondPart = true;
		}
		strings = decoded;
	}

	/**
	 * XORs each char with the key combined with a mask that repeats every seven positions, then
	 * interns the result.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 22;
				break;
			case 1:
				mask = 104;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 99;
				break;
			case 4:
				mask = 64;
				break;
			case 5:
				mask = 65;
				break;
			default:
				mask = 40;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
