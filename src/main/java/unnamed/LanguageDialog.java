/*
 * Modal utility dialog for choosing the interface language, with live preview. Picking a language
 * in the box at once applies it to SwingLocalizedMessage and LocaleManager and relabels the
 * dialog. OK stores the choice through AppContext when a host supplied one, marks the result
 * accepted and refreshes the host view; Escape goes through confirmClose, which restores the
 * opening locale. Callers read the public locale and accepted fields after the dialog hides, and
 * initLocale must run once the box exists to select the starting language.
 */
package unnamed;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LanguageDialog extends JDialog {

	private static final long serialVersionUID = 2689925427179519182L;

	private AppContext prefs;

	private LanguageBox languageBox;

	/**
	 * Set true only at the end of the constructor, so combo box events before that point change
	 * nothing.
	 */
	private boolean initialized = false;

	private JDialog self;

	private JButton okButton;

	/**
	 * Bound to Escape below, so Escape follows the same revert path as a confirmed cancel.
	 */
	ActionListener cancelAction = e -> confirmClose();

	JFrame owner;

	PanelContext host;

	/**
	 * Only when true does confirmClose ask the user before reverting the locale.
	 */
	boolean hasChanges = false;

	private JCheckBox checkBox;

	/**
	 * Locale when the dialog was opened; restored on cancel.
	 */
	private String localeCode = "";

	public String locale = "";

	/**
	 * Set true by saveAndClose and false by a confirmed cancel; read by the caller after the
	 * dialog hides.
	 */
	public boolean accepted = false;

	public LanguageDialog(PanelContext host, Frame owner, String localeCode) {
		super(owner, ModalityType.APPLICATION_MODAL);

		this.setType(Window.Type.UTILITY);
		this.setResizable(false);

		this.self = this;

		this.setSize(278, 175);

		this.host = host;
		if (this.host != null) {
			// The host's frame is the default owner; a non-null owner argument replaces it and
			// must be a JFrame or the cast throws.
			this.owner = this.host.getFrame();
		}

		if (owner != null) {
			this.owner = (JFrame) owner;
		}

		this.localeCode = localeCode;
		this.locale = this.localeCode;

		this.addWindowListener(new DialogWindowListener(this));
		this.addComponentListener(new DialogResizeListener(this));
		this.addWindowFocusListener(new DialogFocusListener(this));

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(cancelAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);


		if (this.host != null) {
			prefs = this.host.getAppContext();
		}

		String[] panelDef = labels;

		// Title and widget texts come from labels indexes through SwingLocalizedMessage, so
		// refreshTexts can reload them after a language change.
		this.setTitle(SwingLocalizedMessage.getMarked(panelDef[15]));
		getContentPane().setLayout(new MigLayout("", panelDef[7], panelDef[16]));

		languageBox = new LanguageBox();
		languageBox.addActionListener(e -> {
			if (initialized) {
				// Each box item is a String array whose third element is the locale code.
				locale = ((String[]) languageBox.getSelectedItem())[2];
				Locale r = new Locale(locale);
				SwingLocalizedMessage.applyLocale(r);
				LocaleManager.setLocale(r);
				refreshTexts();
			}
		});
		getContentPane().add(languageBox, panelDef[3]);

		checkBox = new JCheckBox(SwingLocalizedMessage.getMarked(panelDef[6]));
		getContentPane().add(checkBox, panelDef[9]);
		checkBox.setSelected(true);

		okButton = new JButton(SwingLocalizedMessage.getMarked(panelDef[0]));
		getContentPane().add(okButton, panelDef[14]);
		okButton.addActionListener(e -> saveAndClose());
		// icon
		okButton.setIcon(IconLoader.loadIconFromFile(panelDef[10], panelDef[12], 12));
		okButton.setActionCommand(panelDef[11]);
		Border b = okButton.getBorder();
		Border margin2 = new EmptyBorder(2, 20, 2, 20);
		okButton.setBorder(margin2);
		// The button keeps its original border outside, with 2 pixels of padding above and below
		// and 20 on each side inside.
		okButton.setBorder(new CompoundBorder(b, margin2));
		getRootPane().setDefaultButton(okButton);

		initialized = true;
	}

	private void refreshTexts() {

		String[] map = labels;

		final String title = SwingLocalizedMessage.getMarked(map[2]);
		this.self.setTitle(title);
		checkBox.setText(SwingLocalizedMessage.getMarked(map[5]));
		okButton.setText(SwingLocalizedMessage.getMarked(map[1]));
	}

	private void saveAndClose() {
		this.onClose();
		// The choice is only stored when the host provided an AppContext; the dialog still closes
		// as accepted without one.
		if (prefs != null) {
			AppContext.setLanguage(locale);
			prefs.save();
		}
		hasChanges = false;
		this.accepted = true;
		this.setVisible(false);
		if (this.host != null) {
			this.host.getView().refresh();
		}
	}

	/**
	 * decision starts at 0, the value of JOptionPane.OK_OPTION, so with no changes it reverts and
	 * closes without asking. If asked, Cancel (2) keeps the dialog open; closing the prompt yields
	 * CLOSED_OPTION (-1), which matches neither branch, so nothing happens.
	 */
	final void confirmClose() {

		int decision = 0;

		if (hasChanges) {
			decision = JOptionPane.showConfirmDialog(this.self,
					SwingLocalizedMessage.getMarked(labels[4]),
					SwingLocalizedMessage.getMarked(labels[13]),
					JOptionPane.OK_CANCEL_OPTION);
		}

		if (decision == JOptionPane.CANCEL_OPTION) {
			this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			return;
		}

		if (decision == JOptionPane.OK_OPTION) {
			this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			this.hasChanges = false;
			// Reverting puts back the code captured in the constructor, undoing any previewed
			// language.
			locale = localeCode;
			Locale r = new Locale(localeCode);
			SwingLocalizedMessage.applyLocale(r);
			LocaleManager.resetLocale(r);
			this.accepted = false;
			this.setVisible(false);
			if (this.host != null) {
				this.host.getView().refresh();
			}
		}
	}

	private void onClose() {
	}

	/**
	 * Indexed directly by the constructor, refreshTexts, confirmClose and initLocale.
	 */
	private static final String[] labels;

	// decodes the packed label strings
	static {
		String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = '"';
		int position = -1;
		int seed = 66;
		boolean secondPart = false;
		while (true) {
			position++;
			// Each chunk's length comes from the character after the previous chunk; this
			// substring reads the next chunk after skipping that character.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 101;
					break;
				case 1:
					mask = 95;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 78;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 2;
					break;
				}
				// Each character is XORed with the seed combined with one of seven masks picked by
				// its position in the chunk.
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// A second data string with its own seed and first chunk length follows the first; the
			// loop ends when it is used up.
			if (secondPart) {
				break;
			}
			secondPart = true;
			data = "";
			dataLength = "".length();
			chunkLength = '%';
			position = -1;
			seed = 106;
		}
		labels = decoded;
	}

	final void initLocale() {
		// An empty opening code falls back to the default in labels[8], which is also what a later
		// cancel restores.
		if (localeCode.equals("")) {
			localeCode = labels[8];
		}
		languageBox.selectLocale(localeCode);
	}
}
