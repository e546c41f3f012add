/*
 * Builds a compact Swing panel with three toggle buttons, each paired with a read-only text field,
 * plus a button that opens an item list dialog and a combo box of profiles. The toggles mirror
 * three flags of the shared PickState singleton: refresh copies the flags into the buttons, and
 * onToggle writes a user's click back. Each toggle is disabled whenever the other two are
 * selected, so the UI lets at most two be on at once, and all are cleared and disabled while
 * PickState is enabled. A static test-mode flag changes the control flow of several loops and
 * early returns. Layout constraints, icon names and font names come from a string table built in
 * the last static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SecondaryPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private static final Color redColor;
	private static final Color greenColor;
	private static final Color blueColor;
	private static final Color grayColor;
	private static final Border idleBorder;
	private static final Border emptyBorder;
	private static final Font plainFont;
	private static final Font boldFont;
	/**
	 * Null until set by the constructor or setContext; refresh and onToggle do nothing while it is
	 * null, and showDialog needs it to find the owner window.
	 */
	private AppContext3 context = null;
	/**
	 * Defaults to the application-wide preferences; setStore replaces it.
	 */
	private Preferences store = AppContext.getPreferences();
	private JToggleButton redToggle;
	private JToggleButton greenToggle;
	private JToggleButton blueToggle;
	/**
	 * Package-private, unlike the other components, so code in the same package can reach the
	 * profile combo directly.
	 */
	JComboBox<ListItem> combo;
	private JButton actionButton;
	private JPanel buttonPanel;
	private JTextField redField;
	private JTextField greenField;
	private JTextField blueField;
	private JTextField extraField;
	private JPanel fieldPanel;
	/**
	 * Non-null only while showDialog is running, which lets reloadProfiles refresh an open dialog.
	 */
	private ItemListDialog dialog;

	/**
	 * Set false by the first static initializer; read on every toggle, highlight and profile scan.
	 */
	private static boolean testMode;

	/**
	 * @return the store
	 */
	public Preferences getStore() {
		return store;
	}

	/**
	 * @param store the store to set
	 */
	public void setStore(Preferences store) {
		this.store = store;
	}

	/**
	 * @return the redToggle
	 */
	public JToggleButton getRedToggle() {
		return redToggle;
	}

	/**
	 * @return the greenToggle
	 */
	public JToggleButton getGreenToggle() {
		return greenToggle;
	}

	/**
	 * @return the blueToggle
	 */
	public JToggleButton getBlueToggle() {
		return blueToggle;
	}

	public void setContext(AppContext3 context) {
		this.context = context;
	}

	/**
	 * @return the redField
	 */
	public JTextField getRedField() {
		return redField;
	}

	/**
	 * @return the greenField
	 */
	public JTextField getGreenField() {
		return greenField;
	}

	/**
	 * @return the blueField
	 */
	public JTextField getBlueField() {
		return blueField;
	}

	/**
	 * @return the extraField
	 */
	public JTextField getExtraField() {
		return extraField;
	}

	/**
	 * Flips the selection only when the button is enabled; setSelected fires no action event, so
	 * onToggle does not run and PickState is not updated by this call.
	 */
	public void toggleRed() {
		if (redToggle.isEnabled())
			redToggle.setSelected(!redToggle.isSelected());
	}

	public void toggleGreen() {
		if (greenToggle.isEnabled())
			greenToggle.setSelected(!greenToggle.isSelected());
	}

	public void toggleBlue() {
		if (blueToggle.isEnabled())
			blueToggle.setSelected(!blueToggle.isSelected());
	}

	public void setRedText(String text) {
		redToggle.setText(text);
	}

	public void setGreenText(String text) {
		greenToggle.setText(text);
	}

	public void setBlueText(String text) {
		blueToggle.setText(text);
	}

	/**
	 * Builds both sub-panels inside one try block: an exception is logged and construction stops
	 * at that step, so components created after it stay null.
	 */
	public SecondaryPanel(final AppContext3 context) {
		this.context = context;
		try {
			setLayout(new MigLayout(strings[1], strings[32], strings[30]));
			setPreferredSize(new Dimension(465, 48));

			fieldPanel = new JPanel();
			fieldPanel.setLayout(new MigLayout(strings[16], strings[6], strings[20]));
			String text = strings[9];

			// Red toggle
			List icons = ButtonFactory.createIconList(
					strings[29], strings[35]);
			redToggle = ButtonFactory.createToggleButton(LocalizedMessage.EMPTY, icons, text, new LocalizedMessage(strings[12], ""), 20, true);
			// A click routes through onToggle with the button itself, which picks its branch by
			// identity comparison.
			redToggle.addActionListener(e -> {
				onToggle(redToggle);
			});
			fieldPanel.add(redToggle, strings[27]);

			// Green toggle
			icons = ButtonFactory.createIconList(
					strings[33], strings[8]);
			greenToggle = ButtonFactory.createToggleButton(LocalizedMessage.EMPTY, icons, text, new LocalizedMessage(strings[2], ""), 20, true);
			greenToggle.addActionListener(e -> {
				onToggle(greenToggle);
			});
			fieldPanel.add(greenToggle, strings[28]);

			// Blue toggle
			icons = ButtonFactory.createIconList(
					strings[17], strings[31]);
			blueToggle = ButtonFactory.createToggleButton(LocalizedMessage.EMPTY, icons, text, new LocalizedMessage(strings[2], ""), 20, true);
			blueToggle.addActionListener(e -> {
				onToggle(blueToggle);
			});
			fieldPanel.add(blueToggle, strings[19]);

			buttonPanel = new JPanel();
			add(buttonPanel, strings[15]);
			buttonPanel.setLayout(new MigLayout("", strings[5], strings[24]));

			String path = strings[23];
			actionButton = new JButton();
			actionButton.addActionListener(e -> showDialog());
			actionButton.setIcon(IconLoader.loadIconFromFile(path, strings[14], 20));
			actionButton.setSelectedIcon(IconLoader.loadIconFromFile(path, strings[25], 20));
			actionButton.setRolloverIcon(IconLoader.loadIconFromFile(path, strings[10], 20));
			buttonPanel.add(actionButton, strings[34]);

			combo = new JComboBox<ListItem>();
			combo.setEditable(false);
			buttonPanel.add(combo, strings[26]);
			combo.setRenderer(new ProfileRenderer());

			// The same initial text is given to all three flag fields.
			text = strings[11];

			redField = new JTextField(text);
			styleField(redField);
			fieldPanel.add(redField, strings[3]);
			greenField = new JTextField(text);
			styleField(greenField);
			fieldPanel.add(greenField, strings[7]);
			blueField = new JTextField(text);
			styleField(blueField);
			fieldPanel.add(blueField, strings[18]);

			// Created and styled even when the feature flag is off, but only added to the layout
			// when it is on.
			extraField = new JTextField();
			styleField(extraField);
			if (FeatureFlags.isEnabled())
				fieldPanel.add(extraField, strings[0]);

			// All four fields are display-only; their look changes through highlightField.
			redField.setEditable(false);
			greenField.setEditable(false);
			blueField.setEditable(false);
			extraField.setEditable(false);

			add(fieldPanel, strings[22]);
		} catch (Exception e) {
			Log.logger.error(e);
		}
	}

	private void showDialog() {
		// Requires a non-null context; the dialog's owner is the main frame's child window.
		ChildWindow owner = context.getMainFrame().getChildWindow();
		dialog = new ItemListDialog(owner, LocalizedMessage.format(strings[4], new Object[0]), true);
		// The dialog is held in the field during show so reloadProfiles can reach it, and released
		// once show returns.
		dialog.show();
		dialog = null;
	}

	private void styleField(JTextField textField) {
		textField.setFont(plainFont);
		// 4 is SwingConstants.RIGHT, so values are right-aligned.
		textField.setHorizontalAlignment(4);
		textField.setMargin(new Insets(20, 0, 0, 30));
		// Default look: a one-pixel gray line inside a zero-width empty border, the same pair
		// highlightField restores for unselected fields.
		textField.setBorder(new CompoundBorder(emptyBorder, idleBorder));
	}

	/**
	 * Pulls the three PickState flags into the toggles and fields. Example: visible and locked
	 * true, snapped false gives red and green selected and bold, blue disabled because both others
	 * are on, while red and green stay enabled since blue is off. Unlike onToggle, the enabled
	 * branch leaves the PickState flags and field highlights as they are.
	 */
	public void refresh() {
		if (context == null)
			return;

		PickState state = PickState.getInstance();
		if (state.isEnabled()) {
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);
			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);
		} else {
			redToggle.setSelected(state.isVisible());
			greenToggle.setSelected(state.isLocked());
			blueToggle.setSelected(state.isSnapped());
			highlightField(redField, redToggle.isSelected(), redColor);
			highlightField(greenField, greenToggle.isSelected(), greenColor);
			highlightField(blueField, blueToggle.isSelected(), blueColor);
			redToggle.setEnabled((!greenToggle.isSelected()) || (!blueToggle.isSelected()));
			greenToggle.setEnabled((!redToggle.isSelected()) || (!blueToggle.isSelected()));
			blueToggle.setEnabled((!redToggle.isSelected()) || (!greenToggle.isSelected()));
		}
	}

	/**
	 * Writes a clicked toggle back to PickState and recomputes only the other two buttons' enabled
	 * state, since the clicked one had to be enabled to be clicked. In normal mode each branch
	 * returns after its own work; in test mode control falls through to the following identity
	 * checks, which do not match the same button.
	 */
	private void onToggle(JToggleButton toggle) {
		boolean testing = isTestMode();

		if (context == null)
			return;

		PickState state = PickState.getInstance();
		// While PickState is enabled any click clears all three buttons and flags and disables the
		// buttons.
		if (state.isEnabled()) {
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);
			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);
			state.setVisible(false);
			state.setLocked(false);
			state.setSnapped(false);
		} else {
			if (toggle == redToggle) {
				blueToggle.setEnabled((!redToggle.isSelected()) || (!greenToggle.isSelected()));
				greenToggle.setEnabled((!redToggle.isSelected()) || (!blueToggle.isSelected()));
				state.setVisible(redToggle.isSelected());
				highlightField(redField, redToggle.isSelected(), redColor);
				if (!testing)
					return;
			}
			if (toggle == greenToggle) {
				blueToggle.setEnabled((!greenToggle.isSelected()) || (!redToggle.isSelected()));
				redToggle.setEnabled((!greenToggle.isSelected()) || (!blueToggle.isSelected()));
				state.setLocked(greenToggle.isSelected());
				highlightField(greenField, greenToggle.isSelected(), greenColor);
				if (!testing)
					return;
			}
			if (toggle == blueToggle) {
				redToggle.setEnabled((!blueToggle.isSelected()) || (!greenToggle.isSelected()));
				greenToggle.setEnabled((!blueToggle.isSelected()) || (!redToggle.isSelected()));
				state.setSnapped(blueToggle.isSelected());
				highlightField(blueField, blueToggle.isSelected(), blueColor);
			}
		}
	}

	private void highlightField(JTextField field, boolean selected, Color color) {
		boolean testing = isTestMode();

		// Selected fields get bold text and a two-pixel border in the toggle's color; in normal
		// mode that is final, while in test mode execution continues into the unselected style
		// below.
		if (selected) {
			field.setFont(boldFont);
			field.setBorder(new CompoundBorder(emptyBorder,
					BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
			if (!testing)
				return;
		}

		field.setFont(plainFont);
		field.setBorder(new CompoundBorder(emptyBorder, idleBorder));
	}

	public void loadProfiles(EventBus bus) {
		// Each call registers another ComboActionListener, so calling this more than once stacks
		// listeners.
		combo.addActionListener(new ComboActionListener(this));

		ListItem[] profiles = AppContext2.getItems(true);
		boolean normalMode = isNormalMode();
		combo.setModel(new DefaultComboBoxModel<ListItem>(profiles));
		// Stays 0 when no item equals its parent's selected item; with several matches the last
		// one wins. With an empty list in normal mode the loop runs zero times and
		// setSelectedIndex(0) throws IllegalArgumentException.
		int activeIndex = 0;
		// in test mode the first item is visited before the bounds check
		boolean checkBounds = normalMode;
		for (int idx = 0; (!checkBounds) || (idx < combo.getItemCount()); ++idx) {
			checkBounds = true;
			ListItem item = combo.getItemAt(idx);
			ListItem parent = null;
			if (item.getParent() != null) {
				parent = item.getParent().getSelectedItem();
			}
			// An item with no parent is never chosen here.
			if ((parent != null) && (item.equals(parent))) {
				activeIndex = idx;
			}
		}

		combo.setSelectedIndex(activeIndex);
	}

	/**
	 * A new DefaultComboBoxModel starts with its first item selected, so selectActive is needed
	 * afterwards to restore the active one.
	 */
	public void reloadProfiles() {
		ListItem[] profiles = AppContext2.getItems(true);
		combo.setModel(new DefaultComboBoxModel<ListItem>(profiles));
		if (dialog != null) dialog.reload();

		selectActive();
	}

	/**
	 * Finds the first index whose item the active item matches; if it is already selected nothing
	 * changes, otherwise it is selected. Example: active item at index 2 with index 0 selected
	 * selects 2 and returns. In test mode the scan goes on after selecting, so a later match would
	 * be selected instead, while the comparison still uses the index captured at the start.
	 */
	public void selectActive() {
		boolean normalMode = isNormalMode();

		ListItem selected = AppContext2.getInstance().getActiveItem();
		int idx = 0;
		// in test mode the first item is visited before the bounds check
		boolean checkBounds = normalMode;
		for (int localCurrentIndex = combo.getSelectedIndex(); (!checkBounds) || (idx < combo.getItemCount()); ++idx) {
			checkBounds = true;
			if (!selected.matches(combo.getItemAt(idx)))
				continue;
			if (localCurrentIndex == idx)
				return;

			combo.setSelectedIndex(idx);

			if (!normalMode)
				continue;
			return;
		}
	}

	static {
		// Runs before the string table block below, since static initializers execute in source
		// order.
		setTestMode(false);
	}

	public static void setTestMode(boolean testMode) {
		SecondaryPanel.testMode = testMode;
	}

	public static boolean isTestMode() {
		return testMode;
	}

	public static boolean isNormalMode() {
		return !isTestMode();
	}

	/**
	 * Lookup table for layout constraints, icon names and font names; filled by the next static
	 * block, which must finish before the fonts are built.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[36];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		// Each chunk's length is read from the character that follows the previous chunk, starting
		// from this initial length.
		int chunkLength = 14;
		int key = 31;
		int pos = -1;
		boolean secondPass = false;
		while (true) {
			++pos;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = '+';
					break;
				}
				case 1: {
					mask = 'W';
					break;
				}
				case 2: {
					mask = ';';
					break;
				}
				case 3: {
					mask = 'f';
					break;
				}
				case 4: {
					mask = 'b';
					break;
				}
				case 5: {
					mask = '\r';
					break;
				}
				default: {
					mask = 'k';
					break;
				}
				}
				// Each character is XORed with the pass key combined with one of seven masks
				// chosen by its position in the chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				++index;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < sourceLength) {
				chunkLength = source.charAt(pos);
				continue;
			}
			// After the first source runs out, the loop restarts once on a second source with its
			// own key and initial chunk length; the second exhaustion ends it.
			if (secondPass) {
				break;
			}
			source = "";
			sourceLength = source.length();
			chunkLength = 42;
			key = 59;
			pos = -1;
			secondPass = true;
		}
		strings = decoded;
		redColor = Color.RED;
		greenColor = Color.GREEN;
		blueColor = Color.BLUE;
		grayColor = Color.GRAY;
		// Shared borders and fonts used by styleField and highlightField; the fonts take their
		// family names from the table just built.
		idleBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, grayColor);
		emptyBorder = new EmptyBorder(0, 0, 0, 0);
		plainFont = new Font(SecondaryPanel.strings[21], Font.PLAIN, 11);
		boldFont = new Font(SecondaryPanel.strings[13], Font.BOLD, 11);
	}
}
