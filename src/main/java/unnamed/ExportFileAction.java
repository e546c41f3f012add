package unnamed;

import geometry.Element2;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;

import javax.swing.AbstractAction;

class ExportFileAction extends AbstractAction {
	final MainFrame2 frame;
	private final MainFrame2 parent;
	private static final String[] strings;

	ExportFileAction(MainFrame2 f, String s, MainFrame2 frame2) {
		super(s);
		frame = f;
		parent = frame2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final FileChooser2 fileChooser = new FileChooser2();
		final boolean x;
		fileChooser.setDialogTitle(LocalizedMessage.format(ExportFileAction.strings[1], new Object[0]));
		fileChooser.setFileSelectionMode(0);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(MainFrame2.documentFilter);
		x = Controller.isActive();
		fileChooser.addChoosableFileFilter(MainFrame2.textFilter);
		fileChooser.setFileFilter(MainFrame2.documentFilter);
		if (fileChooser.showDialog(parent, LocalizedMessage.format(ExportFileAction.strings[2], new Object[0])) != 0) {
			return;
		}
		final String path = fileChooser.getSelectedFile().getAbsolutePath();
		final String desc = fileChooser.getFileFilter().getDescription();
		final boolean isText = desc.equals(ExportFileAction.strings[0]);
		final String finalPath = path + (isText ?
				ExportFileAction.strings[6] : ExportFileAction.strings[4]);
		try (final FileOutputStream fos = new FileOutputStream(finalPath)) {
			final DataOutputStream dos = new DataOutputStream(fos);
			Formatter.writeElementHeader(dos);
			final Iterator<Element2> iterator = frame.controller.getElements().iterator();
			boolean skipCheck = !x;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				final Element2 r = iterator.next();
				r.write(dos);
			}
			dos.flush();
			dos.close();
			final ComponentBuilder builder = ComponentBuilder.getInstance();
			final JErrorDialog jErrorDialog = builder.createDialog(new Object[]{ExportFileAction.strings[5]});
			builder.display(jErrorDialog);
		}
		catch (Exception e2) {
			Log.logger.error(new StringBuilder(ExportFileAction.strings[3]).append(Log.describe(e2)).toString());
		}
		frame.setVisible(true);
	}

	// decodes the string table
	static {
		final String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0003';
		int pos = -1;
		outer:
		while (true) {
			int key = 127;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				final char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
						case 0:
							mask = 125;
							break;
						case 1:
							mask = 1;
							break;
						case 2:
							mask = 41;
							break;
						case 3:
							mask = 121;
							break;
						case 4:
							mask = 108;
							break;
						case 5:
							mask = 14;
							break;
						default:
							mask = 7;
							break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				final String value = new String(chars).intern();
				decoded[count++] = value;
				if (stage == 0) {
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
					} else {
						break outer;
					}
				} else {
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					encodedLength = encoded.length();
					chunkLength = '\u0017';
					pos = -1;
				}
				key = 32;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
	}
}
