/*
 * Shows a modal OK/Cancel dialog with one slider-and-spinner row per named integer option and
 * returns the chosen values. The constructor builds an OwnerPanel holding a centered information
 * label. askIntegers adds a SliderSpinnerPanel row for each name and reads every row back only
 * after OK. It returns null on cancel or when the names are null. main keeps showing the dialog,
 * feeding each result back in as the starting values, until it returns null.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IntegerOptionsDialog {

	public static final Dimension largeSize = new Dimension(500, 600);
	public static final Dimension smallSize = new Dimension(400, 400);

	private JFrame frame;
	private String title;
	JPanel panel;
	JLabel label;

	public IntegerOptionsDialog(String title, boolean largeDisplay, String information, JFrame frame) {

		this.frame = frame;
		boolean condition = ModeFlags.isPrimary();
		this.title = title;

		label = new JLabel();
		label.setHorizontalAlignment(JLabel.CENTER);
		label.setAlignmentX(0.5f);
		panel = new OwnerPanel(this);
		final BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(boxLayout);
		if (information != null) {
			// Newlines in information are replaced by a table string before the text is wrapped.
			// When ModeFlags.isPrimary is false, the label is left empty.
			label.setText(strings[1] + information.replace("\n", strings[7]) + strings[4]);
			if (!condition)
				label.setText("");
		} else
			label.setText("");
		final int idx = 0;
		panel.add(label, strings[idx]);
	}

	public Integer[] askIntegers(final String[] optionNames, Integer[] optionValues, final Integer[] minValues, Integer[] maxValues) {

		boolean condition = ModeFlags.isSecondary();
		if (optionNames == null) {
			Log.logger.error(strings[10]);
			return null;
		}

		Integer[] values = new Integer[optionNames.length];
		// Null current values are treated as an empty array, so every row then starts at its
		// minimum.
		if (optionValues == null)
			optionValues = new Integer[0];

		if (optionNames.length != optionValues.length) {
			Log.logger.debug(strings[2]);
		}

		final SliderSpinnerPanel[] sliders = new SliderSpinnerPanel[optionNames.length];

		int i=0;
		// the bounds are only checked before the first entry when the flag is clear
		boolean checkBounds = !condition;
		while (!checkBounds || i < optionNames.length) {
			checkBounds = true;

			// Each row defaults to the range 0 to 100 and starts at its minimum. Example from
			// main: four names, values {2,25,0}, max {200,50} and no minimums give rows of 0..200
			// at 2, 0..50 at 25, 0..100 at 0 and 0..100 at 0.
			int min = 0, max = 100, current;
			if (minValues != null && i<minValues.length) {
				min = minValues[i];
			}
			current = min;
			if (optionValues != null && i<optionValues.length) {
				current = optionValues[i];
			}
			if (maxValues != null && i<maxValues.length) {
				max = maxValues[i];
			}
			SliderSpinnerPanel slider = new SliderSpinnerPanel(optionNames[i], min, max, current);
			values[i] = current;
			sliders[i] = slider;
			// A 5-pixel gap separates rows, with none before the first row.
			if (i>0)
				panel.add( Box.createRigidArea(new Dimension(0,5)) );
			panel.add( slider );
			i++;
		}

		final int option = JOptionPane.showConfirmDialog(frame, panel , title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			return null;
		}

		// The starting values stored above are overwritten here with each slider's final value.
		i=0;
		checkBounds = !condition;
		while (!checkBounds || i < sliders.length) {
			checkBounds = true;

			Integer value = sliders[i].getValue();
			values[i] = value;
			i++;
		}
		return values;
	}

	public static void main(final String[] args) {
		boolean condition = ModeFlags.isPrimary();
		Log.init(strings[8]);
		Integer[] values = new Integer [] {2, 25, 0};
		Integer[] maxValues = new Integer [] {200, 50};
		// the result is only checked before the first dialog when the flag is set
		boolean checkValues = condition;
		// Each pass builds a fresh dialog. After the first pass, the previous four-element result
		// becomes the starting values, and Cancel returns null, which ends the loop.
		while (!checkValues || values != null) {
			checkValues = true;

			final IntegerOptionsDialog optionsDialog = new IntegerOptionsDialog(strings[6], true, strings[9], null);

			values = optionsDialog.askIntegers(new String [] {strings[5], strings[11], strings[12], strings[3]}, values, null, maxValues);

			System.out.println(Arrays.toString(values));
		}
	}

	private static final String[] strings;
	static {
		String[] temp = new String[13];
		int tempIndex = 0;
		String s = "";
		int sol = s.length();
		int di = 5;
		int key = 71;
		int i = -1;
		boolean lastPart = false;
		String ss;
		while (true) {
			// This is the same chunked XOR decoding, using key 71 for the first source and key 28
			// for the second. lastPart ends the loop after the second source.
			ss = s.substring(++i, i + di);
			char[] arr = ss.toCharArray();
			int l=0, m=arr.length;
			// the first character is always decoded before the length is checked
			do {
				int mask;
				switch (l % 7) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 126;
					break;
				case 3:
					mask = 29;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 23;
					break;
				default:
					mask = 47;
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
			di = 4;
			key = 28;
			i = -1;
			lastPart = true;
		}
		strings = temp;
	}
}
