/*
 * Lets the user pick one file through a chooser limited to the video filter, opens it as a
 * DataSource and, only when the frame has a calendar panel, shows a message, loads the data
 * through the frame's controller and refreshes the view with CalendarPanel's static view settings.
 * Failures are logged rather than rethrown. All dialog text comes from the string table built by
 * the static initializer.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;

import javax.swing.AbstractAction;

class LoadFileAction extends AbstractAction {
	final MainFrame2 frame;
	/**
	 * Used only as the owner of the chooser dialog; frame receives the loaded data.
	 */
	private final MainFrame2 parent;
	private static final String[] strings;

	LoadFileAction(MainFrame2 f, String s, MainFrame2 frame2) {
		super(s);
		frame = f;
		parent = frame2;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final Formats formats = AppContext2.getFormats();
		final FileChooser2 fileChooser = new FileChooser2();
		Controller.isActive();
		fileChooser.setDialogTitle(LocalizedMessage.format(LoadFileAction.strings[1], new Object[0]));
		fileChooser.setFileSelectionMode(0);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.addChoosableFileFilter(MainFrame2.videoFilter);
		fileChooser.setFileFilter(MainFrame2.videoFilter);
		// Only a result of 0 goes on; any other result leaves the method without side effects.
		if (fileChooser.showDialog(parent, LocalizedMessage.format(LoadFileAction.strings[0], new Object[0])) == 0) {
			final String path = fileChooser.getSelectedFile().getAbsolutePath();
			try (final FileInputStream fis = new FileInputStream(path)) {
				final DataSource ds = new DataSource(fis);
				// Without a calendar panel the file is opened and closed again unread.
				if (frame.calendarPanel != null) {
					final ComponentBuilder builder = ComponentBuilder.getInstance();
					final JErrorDialog jErrorDialog = builder.createDialog(new Object[]{LoadFileAction.strings[3]});
					builder.display(jErrorDialog);
					frame.loaded = frame.controller.load(ds, null, formats);
					frame.controller.refresh(CalendarPanel.viewMode, CalendarPanel.viewRange, CalendarPanel.viewFilter,
							CalendarPanel.viewOrder, CalendarPanel.viewGroup, CalendarPanel.viewStyle);
				}
			}
			catch (Exception e2) {
				// The log line is strings[2] followed by the exception description.
				Log.logger.error(new StringBuilder(LoadFileAction.strings[2]).append(Log.describe(e2)).toString());
			}
			// Runs after every approved choice, whether the load succeeded or failed.
			frame.setVisible(true);
		}
	}

	// decodes the string table
	static {
		// Four slots, matching the indexes 0 to 3 used by actionPerformed.
		final String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u001b';
		int pos = -1;
		outer:
		while (true) {
			int key = 102;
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
							mask = 86;
							break;
						case 1:
							mask = 126;
							break;
						case 2:
							mask = 43;
							break;
						case 3:
							mask = 70;
							break;
						case 4:
							mask = 120;
							break;
						case 5:
							mask = 79;
							break;
						default:
							mask = 125;
							break;
					}
					// Each char is XORed with key ^ mask, where mask cycles with the char position
					// modulo 7.
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				final String value = new String(chars).intern();
				decoded[count++] = value;
				// Stage 0 marks the second source, read with key 100; once its chunks run out the
				// table is complete.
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
					chunkLength = '!';
					pos = -1;
				}
				key = 100;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		strings = decoded;
	}
}
