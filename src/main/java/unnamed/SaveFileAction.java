package unnamed;

import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;

class SaveFileAction extends AbstractAction {
	final MainFrame2 frame;
	private final MainFrame2 parent;
	private static final String[] strings;

	SaveFileAction(MainFrame2 f, String s, MainFrame2 frame2) {
		super(s);
		frame = f;
		parent = frame2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean x = Controller.isActive();
		final FileChooser2 fileChooser = new FileChooser2();
		fileChooser.setDialogTitle(LocalizedMessage.format(SaveFileAction.strings[2], new Object[0]));
		fileChooser.setFileSelectionMode(0);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(MainFrame2.documentFilter);
		fileChooser.addChoosableFileFilter(MainFrame2.textFilter);
		fileChooser.setFileFilter(MainFrame2.documentFilter);
		if (fileChooser.showDialog(parent, LocalizedMessage.format(SaveFileAction.strings[6], new Object[0])) != 0) {
			return;
		}
		final String path = fileChooser.getSelectedFile().getAbsolutePath();
		final String desc = fileChooser.getFileFilter().getDescription();
		final boolean isText = desc.equals(SaveFileAction.strings[4]);
		final String finalPath = path + (isText ? SaveFileAction.strings[5] : SaveFileAction.strings[3]);
		try (final FileOutputStream fos = new FileOutputStream(finalPath)) {
			final DataOutputStream dos = new DataOutputStream(fos);
			Formatter.writeHeader(dos, frame.controller.getHeader());
			final Iterator<Map.Entry<String, LeafNode>> iterator = (Iterator<Map.Entry<String, LeafNode>>) frame.controller.getEntries().entrySet().iterator();
			boolean skipCheck = !x;
			while (skipCheck || iterator.hasNext()) {
				skipCheck = false;
				final Map.Entry<String, LeafNode> s = iterator.next();
				final String key = s.getKey();
				s.getValue().writeTo(dos);
				final ComponentBuilder builder = ComponentBuilder.getInstance();
				final JErrorDialog jErrorDialog = builder.createDialog(new Object[]{SaveFileAction.strings[0]});
				builder.display(jErrorDialog);
			}
			dos.flush();
			dos.close();
		}
		catch (Exception e2) {
			Log.logger.error(new StringBuilder(SaveFileAction.strings[1]).append(Log.describe(e2)).toString());
		}
		frame.setVisible(true);
	}

	// decodes the string table
	static {
		final String[] decoded = new String[7];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '*';
		int pos = -1;
		outer:
		while (true) {
			int key = 5;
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
							mask = 1;
							break;
						case 1:
							mask = 47;
							break;
						case 2:
							mask = 104;
							break;
						case 3:
							mask = 41;
							break;
						case 4:
							mask = 103;
							break;
						case 5:
							mask = 44;
							break;
						default:
							mask = 91;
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
					chunkLength = '\u0003';
					pos = -1;
				}
				key = 68;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
	}
}
