/*
 * Shows a modal OK/Cancel dialog where the user ticks boolean options, optionally headed by an
 * information label. The constructor prepares a vertical panel with that label. askOptions then
 * adds one check-box item per option name, and a name starting with a marker string opens a bold
 * italic section that takes the items after it. Each item's listener writes its selection back
 * into the array that askOptions returns, so the array holds the final choices once the dialog
 * closes, or null is returned on cancel. The display strings come from a table built once in the
 * static initializer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CheckBoxDialog {
	
	public static final Dimension largeSize = new Dimension(500, 600);
	public static final Dimension smallSize = new Dimension(400, 400);

	private JFrame frame;
	private String title;
	private JPanel panel;

	public CheckBoxDialog(String title, boolean largeDisplay, String information, JFrame frame) {

		// When ModeFlags.isSecondary is true, the label stays empty even if information is given.
		boolean condition = ModeFlags.isSecondary();
		this.frame = frame;
		this.title = title;

		panel = new JPanel();
		BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(boxLayout);

		final JLabel label = new JLabel();
		if (information != null) {
			// The information text is wrapped between two strings from the table.
			label.setText(strings[7] + information + strings[1]);
			if (condition)
				label.setText("");
		} else
			label.setText("");
		panel.add(label, strings[6]);
	}

	/**
	 * The result array is parallel to optionNames. A length mismatch with optionValues is only
	 * logged, and positions past the end of optionValues become false.
	 */
	public Boolean[] askOptions(String[] optionNames, Boolean[] optionValues) {

		boolean condition = ModeFlags.isPrimary();
		final Boolean[] values = new Boolean[optionNames.length];

		if (optionNames.length != optionValues.length) {
			Log.logger.debug(strings[2]);
		}
		JPanel currentPanel = panel;

		int i=0;
		// the bounds are only checked before the first entry when the flag is set
		boolean checkBounds = condition;
		// On the first pass the length test is skipped when the flag is clear. After that the loop
		// runs once per name.
		while (!checkBounds || i < optionNames.length) {
			checkBounds = true;

			final String optionName=optionNames[i];
			// A section entry always gets the value false. Items added after it go into its panel
			// until the next section entry.
			if (optionName.startsWith(strings[4])) {
				// new section
				values[i] = false;
				String sectionString = optionName.substring(optionName.indexOf("")+1);
				final JLabel sectionLabel = new JLabel(sectionString);
				sectionLabel.setOpaque(true);
				Font font = sectionLabel.getFont();
				font = font.deriveFont(Font.BOLD | Font.ITALIC);
				sectionLabel.setFont(font);
				final JPanel sectionPanel = new JPanel();
				final BoxLayout boxLayout = new BoxLayout(sectionPanel, BoxLayout.Y_AXIS);
				sectionPanel.setLayout(boxLayout);
				// LabelBorder draws the bold italic heading into the etched border of the section
				// panel.
				final LabelBorder labelBorder = new LabelBorder(sectionLabel, sectionPanel, BorderFactory.createEtchedBorder());
				sectionPanel.setBorder(labelBorder);
				panel.add(sectionPanel);
				currentPanel = sectionPanel;
				// When ModeFlags.isPrimary is true, a heading row gets no check box. Otherwise the
				// heading name is also added as an unchecked item inside its own section.
				if (condition) {
					i++;
					continue;
				}
			}

			JCheckBoxMenuItem menuItem= new JCheckBoxMenuItem(optionNames[i]);

			if (i<optionValues.length) {
				values[i] = optionValues[i];
				// With the flag clear, every supplied value is replaced by false, so all boxes
				// start unticked.
				if (!condition)
					values[i] = false;
			}
			else {
				values[i] = false;
			}

			menuItem.setSelected(values[i]);
			// The index is copied into a final local so that each lambda updates only its own slot
			// in values.
			final int index = i;
			final ActionListener actionListener = (final ActionEvent event) -> values[index]=menuItem.isSelected();
			menuItem.addActionListener(actionListener);
			currentPanel.add(menuItem);
			i++;
		}

		// This call blocks until the dialog closes. Any result other than OK, including closing
		// the window, yields null.
		final int option = JOptionPane.showConfirmDialog(frame, panel , title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			return null;
		}
		return values;
	}

	public static void main(final String[] args) {
		final String[] optionNames = new String[] { "", "", "" };
		final Boolean[] options = new Boolean[] {true, false, true};
		Log.init(strings[3]);
		final CheckBoxDialog checkBoxDialog = new CheckBoxDialog(strings[0], true, strings[5], null);
		final Boolean[] newOptionValues = checkBoxDialog.askOptions(optionNames, options);
		System.out.println(Arrays.toString(newOptionValues));
	}

	private static final String[] strings;
	static {
		String[] temp = new String[8];
		int tempIndex = 0;
		String s = "";
		int sol = s.length();
		int di = 4;
		int key = 83;
		int i = -1;
		boolean lastPart = false;
		String ss;
		// Each pass takes a chunk of length di starting just after i. Every character is XORed
		// with key ^ a mask picked by its position mod 7, and the interned result is stored. The
		// character right after the chunk gives the next chunk's length. When the first source
		// runs out, a second source with its own key and starting length is decoded the same way,
		// and lastPart stops the loop after it.
		while (true) {
			ss = s.substring(++i, i + di);
			char[] arr = ss.toCharArray();
			int l=0, m=arr.length;
			// the first character is always decoded before the length is checked
			do {
				int mask;
				switch (l % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 24;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 56;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 92;
					break;
				default:
					mask = 121;
					break;
				}
				arr[l] = (char) (arr[l] ^ (key ^ mask));
				l++;
			} while (l < m);
			temp[tempIndex++] = new String(arr).intern();
			if ((i += di) < sol) {
				di = s.charAt(i);
				continue;
			}
			if (lastPart) {
				break;
			}
			s = "";
			sol = s.length();
			di = 5;
			key = 97;
			i = -1;
			lastPart = true;
		}
		strings = temp;
	}
}
