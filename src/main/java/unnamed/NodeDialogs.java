package unnamed;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Helper utilities for node dialogs
 * Provides utility functions for inspection/editing, exporting and deleting nodes
 */
public class NodeDialogs {
	private static final String[] labels = new String[17];

	static {
		int next = unpack("", '\u001b', 52, labels, 0);
		unpack("", '\u000e', 92, labels, next);
	}

	public static void showEditor(MainFrame2 frame, Group3 n) {
		Controller c = frame.getController();
		if(c.getUsages(n, true, true).size() > 0) {
			JOptionPane optionPane = new JOptionPane();
			JOptionPane.showMessageDialog(frame, labels[7], labels[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		WaypointEditor dlg = new WaypointEditor(c, n);
		dlg.setVisible(true);
		dlg.pack();
	}

	public static void openViewer(Controller controller, Group3 n) {
		Flags2 dlg = new Flags2(controller, n);
		dlg.setVisible(true);
		dlg.pack();
	}

	public static void deleteNode(Controller controller, Group3 n) {
		controller.removeNode(controller.toNode(n), true);
	}

	public static void exportToFile(MainFrame2 frame, Group3 n) {
		FileChooser2 fc = new FileChooser2();
		fc.setDialogTitle(LocalizedMessage.format(labels[1]));
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		ExportFormat[] formats = Group3.getExportFormats();
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(MainFrame2.audioFilter);
		fc.setFileFilter(MainFrame2.audioFilter);
		fc.setSelectedFile(new File(n.getName()).getAbsoluteFile());
		int retVal = fc.showDialog(frame, LocalizedMessage.format(labels[0]));
		if(retVal == JFileChooser.APPROVE_OPTION) {
			String filename = fc.getSelectedFile().getAbsolutePath() + labels[13];
			try (FileOutputStream fos = new FileOutputStream(filename)) {
				ExportWriter wrt = new ExportWriter(fos);
				n.export(wrt, labels[10], labels[3], null, false, null);
				System.out.println(labels[6]);
			} catch(Exception e) {
				Log.logger.error(labels[14] + Log.formatException(e));
			}
			fc.setVisible(true);
		}
	}

	public static void confirmDelete(MainFrame2 frame, Group3 n) {
		Controller controller = frame.getController();
		if(controller.getUsages(n, true, false).size() > 0) {
			JOptionPane optionPane = new JOptionPane();
			JOptionPane.showMessageDialog(frame, labels[4], labels[2], JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		int res = JOptionPane.showConfirmDialog(frame, labels[12], labels[16], JOptionPane.YES_NO_OPTION);
		if(res==JOptionPane.YES_OPTION) {
			if(controller.getUsages(n, false, false).size() > 0) {
				int res2 = JOptionPane.showConfirmDialog(frame, labels[15] + n.getName() + labels[5] + labels[8], labels[11], JOptionPane.YES_NO_OPTION);
				if (res2 != JOptionPane.YES_OPTION) 
					return;
			}
			controller.remove(n);
		}
	}

	/* Splits a packed string into length-prefixed chunks, decodes each one into out
	 * starting at index start, and returns the next free index */
	private static int unpack(String packed, int firstLength, int seed, String[] out, int start) {
	int n = start;
	int pos = 0;
	int len = firstLength;
	while(true) {
		out[n++] = decode(packed.substring(pos, pos+len).toCharArray(), seed);
		pos += len;
		if(pos >= packed.length()) return n;
		len = packed.charAt(pos++);
	}
	}

	/* Decodes an XOR-obfuscated string constant */
	private static String decode(char[] chars, int seed) {
	for(int i=0;  i< chars.length; i++) {
		int key;
		switch(i % 7) {
			case 0: key=126; break;
			case 1: key=125; break;
			case 2: key=29; break;
			case 3: key=65; break;
			case 4: key=73; break;
			case 5: key=126; break;
			default: key=11; break;
		}
		chars[i] ^= seed ^ key;
	}
	String text= new String(chars);
	return text.intern();
	}

}
