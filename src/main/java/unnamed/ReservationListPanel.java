package unnamed;

import java.awt.Color;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix42;
import net.miginfocom.swing.MigLayout;

public class ReservationListPanel extends BookingFrame {
	
	public ReservationListPanel(String title, MainFrame2 mainFrame, ProjectTask task) {
		super(title, mainFrame, task);
		inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				stringTable[26], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				stringTable[8], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		build();
	}

	@Override
	protected void buildOptionsRow() {
		Matrix42 matrix = ledger.getSelection().getSelectedResource();
		final AtomicInteger integer = new AtomicInteger(5);
		ReservationForm reservationForm = Formatter.createForm(optionsPanel, stringTable[24], stringTable[11], matrix, integer);
		reservationForm.clear();
		reservationForm.setEnabled(true);
		reservationForm.setVisible(true);
		final JPanel panel = new JPanel();
		panel.setLayout(new MigLayout("", stringTable[23], stringTable[4]));
		JLabel label = new JLabel(stringTable[19]);
		optionsPanel.add(label, new StringBuilder(stringTable[14]).append(integer).append(stringTable[3]).toString());
		label.setToolTipText(buildLabel());
		enabledBox = new JCheckBox(stringTable[10], true);
		optionsPanel.add(enabledBox, new StringBuilder(stringTable[13]).append(integer).append(stringTable[25]).toString());
		enabledBox.addActionListener(new ToggleListener3(this, panel, integer));
		JButton startTimeButton = new JButton(stringTable[2]);
		startTimeButton.addActionListener(event -> {
			ReservationListPanel.this.startPicker.setVisible(true);
		});
		panel.add(startTimeButton, stringTable[0]);
		JButton endTimeButton = new JButton(stringTable[21]);
		endTimeButton.addActionListener(event -> {
			ReservationListPanel.this.endPicker.setVisible(true);
		});
		panel.add(endTimeButton, stringTable[1]);
		JButton addButton = new JButton(stringTable[6]);
		addButton.addActionListener(event -> {
			String string = reservationForm.nameField.getText();
			boolean selected = ReservationListPanel.this.enabledBox.isSelected();
			Date start = ReservationListPanel.this.startPicker.getDate();
			Date end = ReservationListPanel.this.endPicker.getDate();
			Matrix42 matrix42 = reservationForm.resource;
			Reservation reservation = new Reservation(String.valueOf(ledger.getReservations().size() + 1), string, matrix42, ledger.getDate().getTimeInMillis(),
					selected, start.getTime(), end.getTime());
			ledger.getReservations().add(reservation);
			Object[] objs = new Object[6];
			objs[0] = reservation.getId();
			objs[1] = reservation.getTitle();
			objs[2] = reservation.getResource().toString();
			objs[3] = Formatter.formatStatus(reservation.getStatus());
			objs[4] = DateFormats.format(new Date(reservation.getStart()), stringTable[17]);
			objs[5] = DateFormats.format(new Date(reservation.getEnd()), stringTable[17]);
			tableModel.addRow(objs);
		});
		integer.set(integer.get() + 2);
		optionsPanel.add(addButton, new StringBuilder(stringTable[15]).append(integer)
				.append(stringTable[22]).append(integer).append(stringTable[25]).toString());
	}
	
	@Override
	protected Object[] createColumnNames() {
		Object[] columns = new Object[] { stringTable[7], stringTable[20],
				stringTable[18], stringTable[16], stringTable[12], stringTable[5] };
		return columns;
	}
	
	@Override
	protected void fillTable() {
		if (ledger.getReservations().size() > 0) {
			Iterator<?> iterator = ledger.getReservations().iterator();
			while (iterator.hasNext()) {
				Reservation reservation = (Reservation) iterator.next();
				Object[] os = new Object[6];
				os[0] = reservation.getId();
				os[1] = reservation.getTitle();
				os[2] = reservation.getResource().toString();
				os[3] = Formatter.formatStatus(reservation.getStatus());
				os[4] = DateFormats.format(new Date(reservation.getStart()), stringTable[17]);
				os[5] = DateFormats.format(new Date(reservation.getEnd()), stringTable[17]);
				tableModel.addRow(os);
			}
		}
	}
	
	private static final String[] stringTable;

	// The constants are stored as runs of length-prefixed, XOR-encoded parts.
	static {
		String[] strings = new String[27];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char partLength = '\u0014';
		int index = -1;
		do {
			index++;
			strings[count++] = decode(packed.substring(index, index + partLength), 25);
			index += partLength;
			if (index < length) {
				partLength = packed.charAt(index);
			}
		} while (index < length);
		packed = "";
		length = packed.length();
		partLength = '\u0006';
		index = -1;
		do {
			index++;
			strings[count++] = decode(packed.substring(index, index + partLength), 68);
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
				mask = 25;
				break;
			case 1:
				mask = 95;
				break;
			case 2:
				mask = 33;
				break;
			case 3:
				mask = 113;
				break;
			case 4:
				mask = 119;
				break;
			case 5:
				mask = 9;
				break;
			default:
				mask = 74;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
