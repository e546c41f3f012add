package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ReservationEditorFrame extends JFrame implements FileChooserListener, MouseListener {
	
	private JPanel contentPanel = new JPanel();
	private Controller controller = null;
	private DateTimeDialog timePicker;
	DataStore store = null;
	private TimeRange entry = null;
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new AppLauncher());
	}
	
	public ReservationEditorFrame(Controller controller, DataStore store) {
		setTitle(stringTable[3]);
		this.controller = controller;
		this.store = store;
		if (this.store == null) {
			return;
		}
		JPanel panel = new JPanel();
		contentPanel.setLayout(new MigLayout("", stringTable[28], stringTable[9]));
		contentPanel.add(panel, stringTable[1]);
		setContentPane(contentPanel);
		addWindowFocusListener(new WindowFocusHandler(this));
		if (this.store.getCount() == 1) {
			entry = (TimeRange) this.store.getEntry();
		}
		panel.setLayout(new MigLayout("", stringTable[4], stringTable[25]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				stringTable[17], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		panel.add(new JLabel(stringTable[34]), stringTable[32]);
		JTextField labelField = new JTextField();
		labelField.setText(entry != null ? entry.getLabel() : "");
		labelField.setColumns(10);
		panel.add(labelField, stringTable[31]);
		panel.add(new JLabel(stringTable[26]), stringTable[18]);
		JButton timePickerButton = new JButton(stringTable[30]);
		timePickerButton.addActionListener(event -> {
			Date date = (entry != null) ? entry.getStart().getTime() : new Date();
			timePicker = new DateTimeDialog(2, date);
		});
		panel.add(timePickerButton, stringTable[23]);
		final JPanel buttonPanel = new JPanel();
		contentPanel.add(buttonPanel, stringTable[7]);
		JButton acceptButton = new JButton(stringTable[0]);
		acceptButton.addActionListener(event -> {
			String string = labelField.getText();
			if (entry == null) entry = new TimeRange();
			entry.setLabel(string);
			if (timePicker != null) {
				entry.getStart().setTime(timePicker.getDate());
				entry.getEnd().setTime(timePicker.getDate());
			}
			this.store.add(entry);
			setVisible(false);
		});
		buttonPanel.setLayout(new MigLayout("", stringTable[5], stringTable[27]));
		buttonPanel.add(acceptButton, stringTable[13]);
		JButton cancelButton = new JButton(stringTable[29]);
		cancelButton.addActionListener(event -> setVisible(false));
		buttonPanel.add(cancelButton, stringTable[21]);
		LocalizedMessage message = new LocalizedMessage(buildDescription());
		JButton controlButton = ButtonFactory.create(null, stringTable[14], stringTable[14], stringTable[14], stringTable[14],
				stringTable[6], null, new ToggleButtonAction(this, ""), message, 32);
		controlButton.setSelected(false);
		buttonPanel.add(controlButton, stringTable[33]);
		setAlwaysOnTop(true);
		setBounds(100,  100, 450, 300);
		setPreferredSize(new Dimension(400, 200));
		setLocationRelativeTo(null);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
		pack();
	}
	
	public String buildDescription() {
		String string = stringTable[2];
		String string2 = new StringBuilder(stringTable[11]).append(stringTable[22]).toString();
		if (string != null) {
			string2 = new StringBuilder(string2).append(stringTable[16]).append(string).append(stringTable[20]).toString();
		}
		string2 = new StringBuilder(string2).append(stringTable[36]).toString();
		string2 = new StringBuilder(string2).append(stringTable[24]).toString();
		string2 = new StringBuilder(string2).append(stringTable[12]).toString();
		string2 = new StringBuilder(string2).append(stringTable[8]).toString();
		string2 = new StringBuilder(string2).append(stringTable[35]).toString();
		string2 = new StringBuilder(string2).append(stringTable[10]).toString();
		string2 = new StringBuilder(string2).append(stringTable[19]).toString();
		string2 = new StringBuilder(string2).append(stringTable[15]).toString();
		return string2;
	}
	
	@Override
	public boolean isKeyAccepted(KeyEvent event) {
		int keyCode = event.getKeyCode();
		switch (keyCode) {
		case 17:
			break;
		default:
			return true;
		}
		return true;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
	
	}
	
	@Override
	public void mouseEntered(MouseEvent event) {
	
	}
	
	@Override
	public void mouseExited(MouseEvent event) {
	
	}
	
	@Override
	public void mousePressed(MouseEvent event) {
	
	}
	
	@Override
	public void mouseReleased(MouseEvent event) {
	
	}
	
	private static final String[] stringTable;

	// The constants are stored as runs of length-prefixed, XOR-encoded parts.
	static {
		String[] strings = new String[37];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char partLength = '\u0002';
		int index = -1;
		do {
			index++;
			strings[count++] = decode(packed.substring(index, index + partLength), 29);
			index += partLength;
			if (index < length) {
				partLength = packed.charAt(index);
			}
		} while (index < length);
		packed = "";
		length = packed.length();
		partLength = '=';
		index = -1;
		do {
			index++;
			strings[count++] = decode(packed.substring(index, index + partLength), 57);
			index += partLength;
			if (index < length) {
				partLength = packed.charAt(index);
			}
		} while (index < length);
		stringTable = strings;
	}

	private static String decode(String encoded, int key) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 26;
				break;
			case 1:
				mask = 113;
				break;
			case 2:
				mask = 59;
				break;
			case 3:
				mask = 57;
				break;
			case 4:
				mask = 19;
				break;
			case 5:
				mask = 31;
				break;
			default:
				mask = 45;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
