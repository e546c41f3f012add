/*
 * Modal dialog that lets the user pick a standard or advanced entry mode and shows a feature-flag
 * report in a styled text pane. The constructor builds nested MigLayout panels, wires Escape and
 * the cancel button to cancel, and makes OK the default button that calls confirm. Each radio
 * click calls appendReport, which clears the pane and lists supported, then unsupported, flag
 * labels through appendText. Once the dialog is hidden, callers read getResult and getMode. UI
 * text, layout constraints and resource names are read by index from the strings table built by
 * the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class EdfChoiceDialog extends JDialog {

	private static final long serialVersionUID = -1385175209613859822L;
	/**
	 * Starts as CANCEL_OPTION; confirm is the only method in this class that sets OK_OPTION.
	 */
	public int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public Style defaultStyle;
	public Style baseStyle;
	public Style errorStyle;
	private JPanel topPanel;
	JRadioButton standardRadio;
	JRadioButton advancedRadio;
	private HeaderPanel previewPanel;
	private JButton okButton;
	private JPanel choicePanel;
	public String selectedText = "";
	private EntryType selectedMode=EntryType.UNDEFINED;
	/**
	 * Bound to Escape in the constructor, so the key closes the dialog as a cancel.
	 */
	ActionListener escapeListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent arg0) {
			cancel();
		}
	};
	private JTextPane logPane;
	private JScrollPane logScroll;
	private static final String[] strings;

	// Decodes the packed UI strings: two length-prefixed blocks, each with its own key.
	static {
		String[] decoded = new String[43];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '#';
		int offset = -1;
		int key = 70;
		boolean lastBlock = false;
		for(;;) {
			offset++;
			// Each chunk starts one character after offset, because the character at offset holds
			// that chunk's length.
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character position, and each character
				// is XORed with the block key combined with that mask.
				switch (index % 7) {
				case 0:
					mask = 44;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 61;
					break;
				case 4:
					mask = 20;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 39;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// While data remains, the character after this chunk gives the next chunk's length;
			// otherwise the second block is set up once, and lastBlock ends the loop after it.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\r';
			offset = -1;
			key = 97;
			lastBlock = true;
		}
		strings = decoded;
	}

	/**
	 * Takes the parent dialog, used for modality and centring, and the mode detected by the
	 * caller, which getMode returns unless the user confirms.
	 */
	public EdfChoiceDialog(JDialog mom, EntryType detectedMode) {
		super(mom, Dialog.ModalityType.APPLICATION_MODAL);
		KeyStroke ka = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so Escape cancels whichever component
		// inside the dialog has focus.
		this.rootPane.registerKeyboardAction(escapeListener, ka, 2);
		final Counter[] rs = Profile2.getCounters();
	    Toolkit toolkit = Toolkit.getDefaultToolkit();
	    final Class aClass = EdfChoiceDialog.class;
	    String [] strings = EdfChoiceDialog.strings;
	    Image im = toolkit.getImage(aClass.getResource(strings[6]));
        setIconImage(im);
		this.selectedMode=detectedMode;
		this.addWindowListener(new EdfChoiceWindowListener(this, detectedMode));

		setTitle(strings[3]);
		setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings [ 2 ], strings [ 16 ]));
		this.previewPanel = new HeaderPanel(false);

		getContentPane().add(this.previewPanel, strings [ 34 ]);

		choicePanel = new JPanel();
		choicePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(choicePanel, strings [ 11 ]);
		choicePanel.setLayout(new MigLayout("", strings [ 19 ], strings [ 28 ]));

		standardRadio = new JRadioButton(strings [ 5 ]);
		standardRadio.setFont(new Font(strings [ 9 ], Font.PLAIN, 12));
		// Both radios rebuild the report on click; setSelected below fires no action event, so the
		// pane keeps its initial text until the user clicks one.
		standardRadio.addActionListener(e -> appendReport());
		modeGroup.add(standardRadio);
		// Standard is preselected whatever mode was detected, and the shared ButtonGroup keeps the
		// two radios mutually exclusive.
		standardRadio.setSelected(true);

		choicePanel.add(standardRadio, strings [ 20 ]);

		advancedRadio = new JRadioButton(strings [ 40 ]);
		advancedRadio.setFont(new Font(strings [ 8 ], Font.PLAIN, 12));
		advancedRadio.addActionListener(e -> appendReport());
		modeGroup.add(advancedRadio);

		choicePanel.add(advancedRadio, strings [ 17 ]);



		topPanel = new JPanel();
		topPanel.setBorder(null);
		getContentPane().add(topPanel, strings [ 36 ]);
		topPanel.setLayout(
				new MigLayout(strings [ 14 ], strings [ 38 ], strings [ 26 ]));

		JPanel buttonPane = new JPanel();

		topPanel.add(buttonPane, strings [ 33 ]);
		buttonPane.setLayout(new MigLayout(strings [ 32 ], strings [ 30 ], strings [ 21 ]));

		JButton cancelButton = new JButton(strings [ 39 ]);
		cancelButton.setActionCommand(strings [ 42 ]);
		cancelButton.setIcon(IconLoader.loadIconFromFile(strings [ 18 ], strings [ 25 ],16));
		cancelButton.addActionListener(e -> this.cancel());
		buttonPane.add(cancelButton, strings [ 27 ]);

		okButton = new JButton(strings [ 24 ]);
		okButton.setFont(new Font(strings [ 8 ], Font.BOLD, 11));
		okButton.setActionCommand(strings [ 37 ]);
		okButton.setIcon(IconLoader.loadIconFromFile(strings [ 7 ], strings [ 13 ],16));
		okButton.addActionListener(e -> confirm());
		getRootPane().setDefaultButton(okButton);

		buttonPane.add(okButton, strings [ 41 ]);

		logScroll = new JScrollPane();
		getContentPane().add(logScroll, strings [ 10 ]);

		logPane = new JTextPane();
		logScroll.setViewportView(logPane);
		logPane.setText(strings [ 22 ]);

		pack();
		this.setLocationRelativeTo(mom);
		// Styles chain: baseStyle inherits defaultStyle and sets a font family, and errorStyle
		// inherits baseStyle and turns text red; all three are exposed as public fields.
		this.defaultStyle = this.logPane.getStyle(strings [ 15 ]);
		this.baseStyle = this.logPane.addStyle(strings [ 29 ], defaultStyle);
		StyleConstants.setFontFamily(baseStyle, strings [ 4 ]);
		this.errorStyle = this.logPane.addStyle(strings [ 31 ], baseStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);
		// When Profile2 reports counters, each constructed dialog raises the shared Counter count
		// by one.
		if(rs!=null) {
			int cD=Counter.getCount();
			cD++;
			Counter.setCount(cD);
		}
	}

	/**
	 * Rebuilds the whole report: it empties the document, writes two heading strings and each
	 * supported flag label on its own line, then a blank line, two more headings and the
	 * unsupported labels, and finally enables OK.
	 */
	final void appendReport() {
		final Counter[] rs = Profile2.getCounters();
		Document doc = logPane.getDocument();
		try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
			Log.logger.debug(Log.formatException(e));
		}
		appendText(strings [ 12 ]);
		appendText(strings [ 23 ]);
		FeatureFlags2[] fs = FeatureFlags2.values();
		int length = fs.length;
		int i = 0;
		// With counters present, the first entry is read before the bounds check.
		boolean checkBounds = rs == null;
		for(;;) {
			if (checkBounds && i >= length) {
				break;
			}
			FeatureFlags2 n =fs[i];
			if (n.isSupported()) {
				appendText(new StringBuilder(String.valueOf(n.getLabel())).append('\n').toString());
			}
			i++;
			checkBounds = true;
		}
		appendText("\n");
		appendText(strings [ 0 ]);
		appendText(strings [ 35 ]);
        FeatureFlags2[] otherFlags = FeatureFlags2.values();
        int otherLength = otherFlags.length;
        int index = 0;
        boolean checkOtherBounds;
        // The same first-read rule as the first loop applies here: with counters present, the
        // bounds check is skipped for index 0.
        if (rs!=null) {
        	checkOtherBounds=false;
        } else {
        	checkOtherBounds=true;
        }
		for(;;) {
			if (checkOtherBounds && index >= otherLength) {
				break;
			}
			FeatureFlags2 n = otherFlags[index];
			if (!n.isSupported()) {
				appendText(new StringBuilder(String.valueOf(n.getLabel())).append('\n').toString());
			}
			index++;
			checkOtherBounds = true;
		}
		okButton.setEnabled(true);
	}

	/**
	 * Appends at the end by placing the caret there and replacing the empty selection, then
	 * scrolls to the new end; modelToView can return null before layout, hence the check.
	 */
	public void appendText(String msg) {
		try {
			Document doc = logPane.getDocument();
			logPane.setCaretPosition(doc.getLength());
			logPane.replaceSelection(msg);
			Rectangle rect = logPane.modelToView(doc.getLength());
			if (rect != null) {
				logPane.scrollRectToVisible(rect);
			}
		} catch (BadLocationException e) {
			System.out.println(strings [ 1 ] + e);
		}
	}

	private void confirm() {
		result = JOptionPane.OK_OPTION;
		this.setVisible(false);
		selectedText = "";
		// Any state other than standard selected maps to EDFAVANCEE.
		selectedMode = standardRadio.isSelected() ? EntryType.EDFSTANDARD:EntryType.EDFAVANCEE;
	}

	/**
	 * Leaves selectedMode untouched, so getMode still returns the detected mode after a cancel.
	 */
	final void cancel() {
		this.result = JOptionPane.CANCEL_OPTION;
		this.setVisible(false);
	}

	public int getResult() {
		return this.result;
	}

	public EntryType getMode() {
		return this.selectedMode;
	}
	
}
