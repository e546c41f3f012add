/*
 * Shows a read-only text report in a modeless dialog with a bold message label, a wrapping
 * scrollable text area, and buttons to copy the report, open the first recent log file or its
 * folder, and close. The constructor builds the layout, then calls addActionButtons, then scrolls
 * to the top. setVisible registers the dialog with the AppContext3 instance and dispose
 * unregisters it. All labels, layout constraints and the icon path come from the strings table,
 * which the static initializer fills before any instance exists.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog used for viewing long text reports.
 *
 */
public class TextReportDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane;
	private JTextArea textArea;

	/**
	 * Mirrors functionality of the ESC key.
	 */
	private ActionListener escapeAction = (e) -> dispose();

	/**
	 * Constructor.
	 * @param parent The parent window, or null.
	 * @param title  The dialog window's title.
	 * @param message An informational message to display to the user.
	 * @param textReport The text report to display.
	 */
	public TextReportDialog(Window parent, String title, String message, String textReport) {
		super(parent, ModalityType.MODELESS);
		final boolean bit = ModifierState.getFlag();
		// Excluding the dialog from application modality keeps it usable while an
		// application-modal dialog is open.
		setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);

		// A null or empty title falls back to a table entry.
		if(Checks.isNullOrEmpty(title)) {
			title = strings[25];
		}
		this.setTitle(title);

		// Escape key press will close form
		KeyStroke escape = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 );
		// WHEN_IN_FOCUSED_WINDOW fires Escape whichever child has focus; escapeAction disposes the
		// dialog, so it is also unregistered.
		this.getRootPane().registerKeyboardAction( escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW );

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(OfflineActivationDialog.class.getResource(strings[24])));
		this.getContentPane().setLayout(new MigLayout(strings[23], strings[10], strings[27]));

		final JPanel messagePanel = new JPanel();
		this.getContentPane().add(messagePanel, strings[16]);
		messagePanel.setLayout(new MigLayout("", strings[1], strings[21]));
		final JLabel statusLabel = new JLabel(strings[7]);
		statusLabel.setFont(new Font(strings[15], Font.BOLD, 12));
		// The label text set here replaces the text given to the JLabel constructor: a table
		// prefix followed by the message.
		statusLabel.setText(strings[14] + message);
		messagePanel.add(statusLabel,  strings[18]);

		scrollPane = new JScrollPane();
		this.getContentPane().add(scrollPane, strings[2]);

		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setText(textReport);

		scrollPane.setViewportView(textArea);

		this.addActionButtons(textReport);
		// setText leaves the caret after the inserted text, so resetting it makes the viewport
		// start at the first line.
		this.scrollToTop();

		this.setMinimumSize(new Dimension(800, 600));
		this.setPreferredSize(new Dimension(100, 800));
		this.setLocationRelativeTo(parent);

		// The flag is set to the opposite of the value read at the start only when Counter reports
		// zero.
		if(Counter.getValue() == 0) {
			// Reset bit
			ModifierState.setFlag(!bit);
		}
	}

	/**
	 * Adds the action button controls.
	 * @param text - Report text to copy to the clipboard.
	 */
	private void addActionButtons(String text) {
		final boolean bit = ModifierState.getFlag();
		final JPanel buttonPanel = new JPanel();
		this.getContentPane().add(buttonPanel, strings[22]);
		buttonPanel.setLayout(new MigLayout(strings[4], strings[17], strings[5]));

		final JButton copyButton = new JButton(LocalizedMessage.format(strings[13], new Object[0]));
		buttonPanel.add(copyButton, strings[3]);
		copyButton.setToolTipText( strings[26] );
		copyButton.addActionListener((l) -> {
			try {
				StringSelection stringSelection = new StringSelection(text);
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				// A null owner means no callback when other content later replaces the clipboard;
				// a failure is only logged.
				clipboard.setContents(stringSelection, null);
			} catch(Exception ex) {
				Log.logger.error(strings[11]);
			}
		});

		final JButton openFileButton = new JButton(LocalizedMessage.format(strings[0], new Object[0]));
		buttonPanel.add(openFileButton, strings[19]);

		final JButton openLogFolderButton = new JButton(LocalizedMessage.format(strings[12], new Object[0]));
		buttonPanel.add(openLogFolderButton, strings[8]);

		// Requests at most one recent file from the log directory; element 0 is used by both open
		// buttons.
		File[] selectedFiles = Log.getRecentFiles(Log.logDirectory, 1);
		if (selectedFiles.length == 0) {
			// Disable the open buttons if no file or directory could be found.
			openFileButton.setEnabled(false);
			openLogFolderButton.setEnabled(false);
		}

		// Listeners are attached when a file was found or when the flag read at the start was
		// true.
		if(selectedFiles.length > 0 || bit) {
			openFileButton.addActionListener((l) -> FileOpener.open(selectedFiles[0]));
			openLogFolderButton.addActionListener((l) -> FileOpener.open(selectedFiles[0].getParentFile()));
		}

		final JButton closeButton = new JButton(LocalizedMessage.format(strings[9], new Object[0]));
		buttonPanel.add(closeButton, strings[20]);
		// Close only hides the dialog, so it stays registered until dispose runs.
		closeButton.addActionListener((l) -> this.setVisible(false));
	}

	/**
	 * Scrolls to the top of the text report.
	 */
	public void scrollToTop() {
		textArea.setCaretPosition(0);
	}

	@Override
	public void dispose() {
		// getInstance may return null, so registration is skipped then.
		AppContext3 context = AppContext3.getInstance();
		if(context != null) {
			context.unregister(this);
		}
		super.dispose();
	}

	@Override
	public void setVisible(boolean aFlag) {
		AppContext3 context = AppContext3.getInstance();
		if(context != null) {
			context.register(this);
		}
		super.setVisible(aFlag);
	}

	@Override
	public boolean handleKey(KeyEvent event) {
		// Reports the key as handled only while this dialog is the active window.
		return isActive();
	}

	private static final String resourceName;
	private static final String[] strings;

	// Decodes the string table: each chunk is XOR-ed with a key and a repeating 7-value mask.
	static {
		// Holds the 28 decoded entries; count advances once per decoded chunk.
		String[] strings1 = new String[28];
		int count = 0;
		String resource = "";
		int resourceLength = "".length();
		char resourceChar = '$';
		int index = -1;
		int ch = 89;
		boolean lastPart = false;

		while(true) {
			index++;
			// Each chunk is preceded by a character holding its length.
			char[] characters = resource.substring(index, index + resourceChar).toCharArray();
			int i = 0;

			do {
				int xorChar;

				switch(i % 7) {
					case 0:
						xorChar = 4;
						break;
					case 1:
						xorChar = 121;
						break;
					case 2:
						xorChar = 16;
						break;
					case 3:
						xorChar = 46;
						break;
					case 4:
						xorChar = 36;
						break;
					case 5:
						xorChar = 112;
						break;
					default:
						xorChar = 64;
				}

				// Each character is XOR-ed with the pass key combined with the mask value for its
				// position modulo 7.
				characters[i] = (char) (characters[i] ^ (ch ^ xorChar));
				i++;
			} while(i < characters.length);

			strings1[count++] = new String(characters).intern();

			// Skips past the chunk; if input remains, the next character gives the next chunk's
			// length.
			if ((index += resourceChar) < resourceLength) {
				resourceChar = resource.charAt(index);
				continue;
			}

			if (lastPart) {
				break;
			}

			// The second pass uses a new key and first length, and lastPart ends the loop once
			// that input is used up.
			resource = "";
			resourceLength = "".length();
			resourceChar = '\u001c';
			index = -1;
			ch = 119;
			lastPart = true;
		}

		strings = strings1;
		// resourceName is taken from entry 6 only after the whole table is filled.
		resourceName = strings[6];
	}
}
