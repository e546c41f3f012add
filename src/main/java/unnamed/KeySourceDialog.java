/*
 * Builds a modal Swing dialog that asks whether a key is typed in or fetched from a server, and
 * reports the outcome through a result code and the entered text. The constructor sets up the
 * window first, then builds the panels and the OK and Cancel buttons, and calls updateVisibility
 * last, because that method needs every panel and okButton to exist. A combo box of KeySource
 * values decides which detail panel is shown. The OK button, Escape and the Cancel button end the
 * dialog through accept or cancel, and promptKey reads the result once the modal show returns.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that asks how a key should be obtained: entered by hand or queried
 * from a server.
 */
public class KeySourceDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static final String RESERVED_TEXT;

	/**
	 * Holds the 59 decoded strings by position; every label, layout constraint, font name and icon
	 * name below is looked up here by index, so changing the order of the encoded data shifts
	 * every use.
	 */
	private static final String[] STRINGS;

	// The dialog's strings are stored encoded and decoded once when the class loads.
	static {
		String[] strings = new String[59];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 50;
		// Position starts at -1 because each pass first increments it, which steps past the length
		// character in front of a chunk or, on the first chunk, onto index 0.
		int position = -1;
		int key = 90;
		boolean lastPart = false;
		while (true) {
			position++;
			String chunk = data.substring(position, position + chunkLength);
			// Count grows by one per chunk across both passes, and the array size of 59 bounds the
			// total number of chunks.
			strings[count++] = decode(chunk, key);
			position += chunkLength;
			if (position < dataLength) {
				// The character right after a chunk gives the next chunk's length, so chunks can
				// differ in size.
				chunkLength = data.charAt(position);
				continue;
			}
			// When the first block runs out, a second block is read with chunk length 6 and key
			// 64; lastPart makes the loop stop when the second block ends.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 6;
			position = -1;
			key = 64;
			lastPart = true;
		}
		STRINGS = strings;
		RESERVED_TEXT = STRINGS[24];
	}

	/**
	 * XORs every character with key ^ mask, where mask cycles through seven fixed values by index
	 * mod 7; for key 90 at index 8, 8 % 7 = 1 gives mask 108, and 90 ^ 108 = 54. The same call
	 * with the same key restores the input, and interning makes equal results share one instance.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 126;
					break;
				case 1:
					mask = 108;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 124;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private JPanel selectorPanel;
	private HeaderPanel headerPanel;
	private JPanel buttonPanel;
	private JPanel mainPanel;
	private JPanel enterKeyPanel;
	private JPanel queryPanel;
	
	private JComboBox<KeySource> modeCombo;
	
	JButton okButton;
	
	private KeySource selectedMode = null;
	/**
	 * 0 means accepted and 2 cancelled; starting at 2 means a dialog that is never accepted
	 * reports cancellation.
	 */
	private int result = 2;
	/**
	 * Only accept in ENTER_KEY mode replaces this, so an accept in QUERY_SERVER mode keeps the
	 * earlier value, initially empty.
	 */
	private String enteredKey = "";
	
	JTextField keyField;
	
	/**
	 * Bound to Escape in configureWindow, so pressing Escape anywhere in the window takes the same
	 * path as the Cancel button.
	 */
	ActionListener cancelListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			KeySourceDialog.this.cancel();
		}
	};

	private JTextField serverField;

	private JTextField portField;

	public int getResult() {
		return result;
	}
	
	public String getEnteredKey() {
		return enteredKey;
	}

	/** Shows the dialog and gives the key entered; null if the dialog was cancelled. */
	public String promptKey() {
		// The dialog is application-modal, so this call blocks until accept or cancel hides it.
		setVisible(true);
		return result == 0 ? getEnteredKey() : null;
	}
	
	public KeySourceDialog(Window parent) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		configureWindow(parent);
		buildLayout();
		updateVisibility();
	}

	private void configureWindow(Window parent) {
		setResizable(false);

		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		getRootPane().registerKeyboardAction(cancelListener, escapeKey,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		BufferedImage image = IconLoader.readImage(STRINGS[14]);
		if (image != null) {
			setIconImage(image);
		}

		this.addWindowListener(new WindowCloseHandler(this));
		this.setTitle(LocalizedMessage.format(STRINGS[0], new Object[0]));
		// Pack recomputes the size from the preferred sizes, so this fixed size is replaced;
		// updateVisibility packs again once all panels are added.
		this.setSize(509, 339);
		this.getContentPane().setLayout(new MigLayout("", STRINGS[21], STRINGS[30]));
		
		headerPanel = new HeaderPanel();
		getContentPane().add(headerPanel, STRINGS[53]);
		
		setLocationRelativeTo(parent);
		pack();
	}
	

	private void buildLayout() {
		mainPanel = new JPanel();
		mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(mainPanel, STRINGS[2]);
		mainPanel.setLayout(new MigLayout("", STRINGS[35], STRINGS[34]));

		buildSelectorPanel();
		
		buildButtonPanel();
		
		getContentPane().add(buttonPanel, STRINGS[50]);
		
		// Enter fires okButton's action while that button is enabled.
		getRootPane().setDefaultButton(okButton);
	}


	private void buildSelectorPanel() {
		
		selectorPanel = new JPanel();
		mainPanel.add(selectorPanel, STRINGS[39]);
		selectorPanel.setLayout(new MigLayout(STRINGS[36], STRINGS[22], STRINGS[27]));
		
		JLabel lblHowWouldYou = new JLabel(LocalizedMessage.format(STRINGS[6], new Object[0]));
		selectorPanel.add(lblHowWouldYou, STRINGS[47]);
		
		modeCombo = new JComboBox<KeySource>();
		modeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Records the choice before refreshing, so updateVisibility sees the new mode.
				selectedMode = (KeySource) modeCombo.getSelectedItem();
				updateVisibility();
			}
		});
		// The model lists every KeySource constant in declaration order, and the first one becomes
		// the initial selection.
		modeCombo.setModel(new DefaultComboBoxModel<KeySource>(KeySource.values()));
		selectorPanel.add(modeCombo, STRINGS[48]);
		
		buildEnterKeyPanel();
		mainPanel.add(enterKeyPanel, STRINGS[49]);
		
		buildQueryPanel();
		mainPanel.add(queryPanel, STRINGS[45]);
	}


	private void buildEnterKeyPanel() {
		enterKeyPanel = new JPanel();
		enterKeyPanel.setLayout(new MigLayout("", STRINGS[8], STRINGS[25]));
		
		JLabel lblEnteraKeyMessage = new JLabel(LocalizedMessage.format(STRINGS[16], new Object[0]));
		enterKeyPanel.add(lblEnteraKeyMessage, STRINGS[5]);
		
		keyField = new JTextField();
		// Both listeners receive the dialog itself, so they can reach its fields.
		keyField.addFocusListener(new FocusHandler(this));
		keyField.getDocument().addDocumentListener(new KeyDocumentListener(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		keyField.setText(STRINGS[32]);
		keyField.setFont(new Font(STRINGS[26], Font.PLAIN, 11));
		enterKeyPanel.add(keyField, STRINGS[38]);
		keyField.setColumns(10);
	}


	private void buildQueryPanel() {
		queryPanel = new JPanel();
		queryPanel.setLayout(new MigLayout("", STRINGS[18], STRINGS[31]));
		
		JLabel lblServer = new JLabel(LocalizedMessage.format(STRINGS[9], new Object[0]));
		queryPanel.add(lblServer, STRINGS[40]);
		
		serverField = new JTextField();
		queryPanel.add(serverField, STRINGS[42]);
		serverField.setColumns(10);
		
		JLabel lblPort = new JLabel(STRINGS[28]);
		queryPanel.add(lblPort, STRINGS[3]);
		
		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(STRINGS[4]);
		portField.setColumns(10);
		queryPanel.add(portField, STRINGS[7]);
		
		JLabel lblCipher = new JLabel(LocalizedMessage.format(STRINGS[33], new Object[0]));
		queryPanel.add(lblCipher, STRINGS[58]);
		
		JLabel lblProtocol = new JLabel(LocalizedMessage.format(STRINGS[43], new Object[0]));
		queryPanel.add(lblProtocol, STRINGS[1]);
		
		// Created with no items; nothing in this class fills this box or saltComboBox.
		JComboBox comboBox = new JComboBox();
		queryPanel.add(comboBox, STRINGS[12]);
		
		JLabel lblSalt = new JLabel(LocalizedMessage.format(STRINGS[37], new Object[0]));
		queryPanel.add(lblSalt, STRINGS[13]);
		
		JComboBox saltComboBox = new JComboBox();
		queryPanel.add(saltComboBox, STRINGS[23]);
	}


	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(STRINGS[19], STRINGS[56], STRINGS[51]));

		JPanel actionButtonPanel = new JPanel();
		buttonPanel.add(actionButtonPanel, STRINGS[41]);
		actionButtonPanel.setLayout(new MigLayout(STRINGS[36], STRINGS[10], STRINGS[46]));

		// Both buttons take a 16-pixel icon from this one file, each picked by a different entry
		// name.
		String iconfile = STRINGS[29];

		JButton cancelButton = new JButton(LocalizedMessage.format(STRINGS[17], new Object[0]));
		cancelButton.setActionCommand(STRINGS[57]);
		cancelButton.setIcon(IconLoader.loadIconFromFile(iconfile, STRINGS[44], 16));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancel();
			}
		});
		actionButtonPanel.add(cancelButton, STRINGS[15]);
		
		okButton = new JButton(LocalizedMessage.format(STRINGS[11], new Object[0]));
		okButton.setFont(new Font(STRINGS[54], Font.BOLD, 11));
		okButton.setActionCommand(STRINGS[20]);
		okButton.setIcon(IconLoader.loadIconFromFile(iconfile, STRINGS[52], 16));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accept();
			}
		});
		actionButtonPanel.add(okButton, STRINGS[55]);
		
	}

	private void updateVisibility() {

		Profile2.getEntries();
		
		// Both detail panels are hidden first and only the one matching the mode is shown again,
		// so a mode that matches neither leaves both hidden.
		enterKeyPanel.setVisible(false);
		queryPanel.setVisible(false);
		selectorPanel.setVisible(true);
		
		// Null only on the call from the constructor, before any combo event has set the mode.
		if (selectedMode == null) {
			selectedMode = (KeySource)modeCombo.getSelectedItem();
		}
		
		// OK is disabled on every call, so each mode change starts with OK off.
		okButton.setEnabled(false);
		
		enterKeyPanel.setVisible(selectedMode == KeySource.ENTER_KEY);
		queryPanel.setVisible(selectedMode == KeySource.QUERY_SERVER);
		
		if (selectedMode == KeySource.QUERY_SERVER) {
			// In query mode every child of the query panel, labels included, is disabled, so none
			// of its fields can be edited.
			for (Component c : queryPanel.getComponents()) {
				c.setEnabled(false);
			}
		}
		
		// Re-packs so the window shrinks or grows to fit whichever panel is now visible.
		pack();
	}
	
	private void accept() {
		// The result is set before hiding so promptKey sees 0; the key text is copied only in
		// ENTER_KEY mode.
		result = 0;
		KeySourceDialog.this.setVisible(false);
		if (selectedMode == KeySource.ENTER_KEY) {
			enteredKey = keyField.getText();
		}
	}
	
	final void cancel() {
		// Shared by Escape and the Cancel button; resetting to 2 makes a later promptKey return
		// null even if an earlier showing was accepted.
		result = 2;
		KeySourceDialog.this.setVisible(false);
	}
}
