/*
 * Builds a Swing settings panel out of nested MigLayout panels: a toggle-button row, labelled key,
 * code and name fields, a description area, a value field with a button, a point input, a
 * five-column table in a scroll pane, and a row of labels. All label texts and layout constraints
 * are read by index from a static string table. A static initializer fills that table when the
 * class is initialized, so the table is ready before any constructor runs. The constructor also
 * calls Codes.getCodes(), and `main` only hands a MainWindowLauncher to the event dispatch thread.
 */
package unnamed;

import geometry.Element2;
import geometry.Point32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel2 extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField nameField;
	private JTextField valueField;
	private JTextField keyField;
	SettingsPanel2 root;

	/**
	 * Create the panel.
	 */
	public SettingsPanel2() {
		// Self-reference to this same panel, assigned before any child component is built.
		root = this;
		// Layout, column and row constraints all come from the table by index, as do the component
		// constraints passed to each add call below.
		setLayout(new net.miginfocom.swing.MigLayout(strings[66], strings[76], strings[38]));

		JPanel panel = new JPanel();
		add(panel, strings[14]);
		panel.setLayout(new net.miginfocom.swing.MigLayout(strings[35], strings[54], strings[9]));

		JPanel panel_3 = new JPanel();
		panel.add(panel_3, strings[23]);

		// Created with empty text, and no icon or listener is attached to it in this constructor.
		JToggleButton tglbtnNewToggleButton = new JToggleButton("");
		panel_3.add(tglbtnNewToggleButton);

		JPanel panel_2 = new JPanel();
		panel.add(panel_2, strings[61]);
		// Only the column and row constraints come from the table here; the layout constraint is
		// passed as a literal empty string.
		panel_2.setLayout(new net.miginfocom.swing.MigLayout("", strings[24], strings[13]));

		JToggleButton tglbtnNewToggleButton_1 = new JToggleButton("");
		panel_2.add(tglbtnNewToggleButton_1, strings[4]);

		JToggleButton tglbtnNewToggleButton_2 = new JToggleButton("");
		panel_2.add(tglbtnNewToggleButton_2, strings[21]);

		JToggleButton tglbtnNewToggleButton_3 = new JToggleButton("");
		panel_2.add(tglbtnNewToggleButton_3, strings[57]);

		JButton btnNewButton_5 = new JButton("");
		panel_2.add(btnNewButton_5, strings[79]);

		JCheckBox chckbxNewCheckBox = new JCheckBox(strings[49]);
		panel.add(chckbxNewCheckBox, strings[2]);

		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(panel_1, strings[39]);
		panel_1.setLayout(new net.miginfocom.swing.MigLayout("", strings[59], strings[75]));

		JPanel panel_23 = new JPanel();
		panel_1.add(panel_23, strings[18]);
		panel_23.setLayout(new net.miginfocom.swing.MigLayout(strings[35], strings[36], strings[44]));

		JLabel label_37 = new JLabel(strings[47]);
		panel_23.add(label_37, strings[67]);

		keyField = new JTextField();
		keyField.setColumns(10);
		panel_23.add(keyField, strings[55]);

		JPanel panel_29 = new JPanel();
		panel_1.add(panel_29, strings[65]);
		panel_29.setLayout(new net.miginfocom.swing.MigLayout(strings[35], strings[69], strings[33]));

		JLabel label_43 = new JLabel(strings[10]);
		panel_29.add(label_43, strings[80]);

		codeField = new JTextField();
		codeField.setColumns(10);
		panel_29.add(codeField, strings[70]);

		JPanel panel_35 = new JPanel();
		panel_1.add(panel_35, strings[6]);
		// Kept until the end of the constructor, where only its nullness is checked to decide
		// whether Counter is bumped.
		final int[] wegihtid = Codes.getCodes();
		panel_35.setLayout(new MigLayout(strings[35], strings[69], strings[51]));

		JPanel panel_51 = new JPanel();
		panel_35.add(panel_51, strings[11]);
		panel_51.setLayout(new net.miginfocom.swing.MigLayout(strings[35], strings[15], strings[5]));

		JLabel label_52 = new JLabel(strings[0]);
		panel_51.add(label_52, strings[52]);

		// Icon-only toggle: the margin, border, focus ring and content fill are all removed so
		// only the icon shows. The icon is swapped to the selected icon while the button is
		// toggled on.
		final JToggleButton tglbtnAddWeight = new JToggleButton("");
		panel_51.add(tglbtnAddWeight, strings[74]);
		tglbtnAddWeight.setHorizontalTextPosition(SwingConstants.LEFT);
		tglbtnAddWeight.setHorizontalAlignment(SwingConstants.RIGHT);
		tglbtnAddWeight.setMargin(new Insets(0, 0, 0, 0));
		tglbtnAddWeight.setBorderPainted(false);
		tglbtnAddWeight.setFocusPainted(false);
		tglbtnAddWeight.setContentAreaFilled(false);
		tglbtnAddWeight.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tglbtnAddWeight.setIcon(IconLoader.loadIconFromFile(strings[29], strings[32], 16));
		tglbtnAddWeight.setSelectedIcon(IconLoader.loadIconFromFile(strings[30], strings[26], 16));

		nameField = new JTextField();
		panel_35.add(nameField, strings[25]);
		nameField.setColumns(10);

		JPanel panel_36 = new JPanel();
		panel_1.add(panel_36, strings[43]);
		panel_36.setLayout(new net.miginfocom.swing.MigLayout(strings[35], strings[69], strings[46]));

		JPanel panel_52 = new JPanel();
		panel_36.add(panel_52, strings[11]);
		panel_52.setLayout(new net.miginfocom.swing.MigLayout(strings[35], strings[62], strings[64]));

		JLabel label = new JLabel(strings[60]);
		label.setHorizontalAlignment(SwingConstants.LEFT);
		panel_52.add(label, strings[1]);

		// Styled the same way as tglbtnAddWeight, with its own pair of normal and selected icons.
		JToggleButton addPermBut = new JToggleButton("");
		panel_52.add(addPermBut, strings[37]);
		addPermBut.setMargin(new Insets(0, 0, 0, 0));
		addPermBut.setHorizontalTextPosition(SwingConstants.LEFT);
		addPermBut.setHorizontalAlignment(SwingConstants.RIGHT);
		addPermBut.setFocusPainted(false);
		addPermBut.setContentAreaFilled(false);
		addPermBut.setBorderPainted(false);
		addPermBut.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		addPermBut.setIcon(IconLoader.loadIconFromFile(strings[30], strings[27], 16));
		addPermBut.setSelectedIcon(IconLoader.loadIconFromFile(strings[30], strings[77], 16));

		// Gray line border and initial text from the table; it fills the remaining cell of
		// panel_36 next to panel_52.
		final JTextArea descript = new JTextArea();
		descript.setText(strings[71]);
		descript.setBorder(BorderFactory.createLineBorder(Color.GRAY));
		panel_36.add(descript, strings[25]);

		JPanel panel_37 = new JPanel();
		panel_1.add(panel_37, strings[68]);
		panel_37.setLayout(new MigLayout(strings[35], strings[69], strings[63]));

		JLabel lblNewLabel = new JLabel(strings[81]);
		panel_37.add(lblNewLabel, strings[28]);

		valueField = new JTextField();
		valueField.setColumns(10);
		panel_37.add(valueField, strings[72]);

		JButton button = new JButton(strings[34]);
		panel_37.add(button, strings[82]);

		JPanel panel_8 = new JPanel();
		add(panel_8, strings[50]);
		panel_8.setLayout(new MigLayout("", strings[69], strings[33]));

		JLabel label_14 = new JLabel(strings[42]);
		panel_8.add(label_14, strings[19]);

		// Built with an empty message, false, three-coordinate position format, enabled state and
		// a null last argument.
		PointInputPanel pointInputPanel = new PointInputPanel(LocalizedMessage.EMPTY,
				false, PositionFormat.POSITION3, ActionState.ENABLED, null);
		panel_8.add(pointInputPanel, strings[25]);
		// Seeds the input with the coordinates 500480.123, 600879.345 and 7000.678, passing the
		// Point32 as an Element2.
		pointInputPanel.setPoint((Element2) new Point32(500480.123, 600879.345, 7000.678));

		JPanel panel_4 = new JPanel();
		add(panel_4, strings[20]);
		panel_4.setLayout(new MigLayout("", strings[59], strings[59]));

		JScrollPane scrollPane = new JScrollPane();
		panel_4.add(scrollPane, strings[11]);

		table = new JTable();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives this panel plus four blank rows of five cells. Every cell is null
		// except the last cell of the first row, which is an empty string. Column titles come from
		// five table entries.
		table.setModel(new ColumnTableModel(this, new Object[][] {
			{null, null, null, null, ""},
			{null, null, null, null, null},
			{null, null, null, null, null},
			{null, null, null, null, null},
		}, new String[] {
			strings[56], strings[40], strings[17], strings[22], strings[73]
		}));
		// Column 0 is pinned at 25 pixels because its minimum, preferred and maximum widths are
		// equal. Column 4 is non-resizable within 25 to 40 pixels. Column 3 keeps default sizing.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		// The table only scrolls because it is the scroll pane's viewport view rather than a
		// direct child of panel_4.
		scrollPane.setViewportView(table);

		JPanel panel_9 = new JPanel();
		add(panel_9, strings[7]);
		panel_9.setLayout(new MigLayout("", strings[78], strings[41]));

		JLabel label_3 = new JLabel(strings[58]);
		panel_9.add(label_3, strings[19]);

		JLabel label_1 = new JLabel(strings[16]);
		panel_9.add(label_1, strings[31]);

		JLabel label_4 = new JLabel(strings[8]);
		panel_9.add(label_4, strings[53]);

		JLabel label_5 = new JLabel(strings[48]);
		panel_9.add(label_5, strings[3]);

		JLabel label_6 = new JLabel(strings[12]);
		panel_9.add(label_6, strings[45]);

		// When codes exist, Counter's value is read, incremented and written back, for example 4
		// becomes 5. This is separate from the static counter field below.
		if (wegihtid != null) {
			int count = Counter.getValue();
			count++;
			Counter.setValue(count);
		}
	}

	/**
	 * Schedules the launcher on the event dispatch thread.
	 */
	public static void main(String[] args) {
		// The launcher runs later on the event dispatch thread, so Swing components are created
		// there rather than on the main thread.
		EventQueue.invokeLater(new MainWindowLauncher());
	}

	/**
	 * Set to 400 by the static initializer in the same step that publishes the string table.
	 */
	private static int counter;

	private JTextField codeField;

	private JTable table;

	/**
	 * Holds 83 entries, indexed directly by the constructor; it is assigned only once the
	 * initializer's last piece is stored.
	 */
	private static final String[] strings;

	// Decodes the encrypted string table in chunks, each prefixed by its length.
	static {
		// count is the next free slot; each decoded piece takes exactly one slot, in order.
		final String[] decoded = new String[83];
		int count = 0;
		String data = "";
		int length = data.length();
		// chunk is the length of the next piece and pos sits just before it. The first piece is 8
		// characters starting at index 0, since ++pos turns -1 into 0.
		char chunk = '\b';
		int pos = -1;
		outer: while (true) {
			int key = 15;
			String piece = data.substring(++pos, pos + chunk);
			int stage = -1;
			while (true) {
				char[] chars = piece.toCharArray();
				int j = 0;
				do {
					int mask;
					// The mask cycles through seven values by character index. Each character is
					// XORed with key ^ mask, for example 15 ^ 19 = 28 at index 0 with key 15, or
					// 29 ^ 19 = 14 with key 29.
					switch (j % 7) {
						case 0:
							mask = 19;
							break;
						case 1:
							mask = 127;
							break;
						case 2:
							mask = 111;
							break;
						case 3:
							mask = 1;
							break;
						case 4:
							mask = 85;
							break;
						case 5:
							mask = 83;
							break;
						default:
							mask = 122;
							break;
					}
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);
				// Interning makes equal decoded entries share one String instance.
				String value = new String(chars).intern();
				// stage is -1 while reading the first source and 0 for the second. The default
				// branch either continues outer, resetting key and stage, or switches to the
				// second source.
				switch (stage) {
					case 0:
						decoded[count++] = value;
						// Past the end of the second source, the table is published and both loops
						// are left.
						if ((pos += chunk) >= length) {
							strings = decoded;
							counter = 400;
							break outer;
						}
						// The character right after a piece holds the length of the following
						// piece.
						chunk = data.charAt(pos);
						break;
					default:
						decoded[count++] = value;
						if ((pos += chunk) < length) {
							chunk = data.charAt(pos);
							continue outer;
						}
						// Moves to the second source: pos restarts at -1 and the first piece there
						// is 10 characters long.
						data = "";
						length = data.length();
						chunk = '\n';
						pos = -1;
						break;
				}
				// Reached after a switch or after a non-final stage-0 piece, so every later piece
				// is read with key 29 in stage 0.
				key = 29;
				piece = data.substring(++pos, pos + chunk);
				stage = 0;
			}
		}
	}
}
