package unnamed;

import app.benchmark.BufferIo;

import com.jogamp.opencl.CLDevice;

import core.AppContext2;
import core.DemoFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DeviceListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private transient List<CLDevice> devices;
	AppContext2 session;
	Theme config;
	BufferIo deviceManager;
	private static final String[] STRINGS;

	// Decodes the obfuscated string table.
	static {
		String[] decoded = new String[31];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0006';
		int offset = -1;
		outer: while (true) {
			int key = 65;
			offset++;
			String chunk = source.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int currentKey = key;
				int decoding;
				if (charCount <= 1) {
					decoding = 0;
				} else {
					decoding = 1;
				}
				while (true) {
					if (decoding != 0) {
						if (limit <= index) {
							String value = new String(buffer).intern();
							switch (currentMode) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										break;
									}
									STRINGS = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < sourceLength) {
										chunkLength = source.charAt(offset);
										continue outer;
									}
									source = "";
									sourceLength = "".length();
									chunkLength = '\r';
									offset = -1;
									break;
							}
							key = 14;
							offset++;
							chunk = source.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						decoding = 0;
						continue;
					}
					int xorKey = currentKey;
					char[] target = buffer;
					int position = index;
					while (true) {
						char original = target[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 47;
								break;
							case 1:
								mask = 88;
								break;
							case 2:
								mask = 84;
								break;
							case 3:
								mask = 93;
								break;
							case 4:
								mask = 16;
								break;
							case 5:
								mask = 105;
								break;
							default:
								mask = 103;
								break;
						}
						target[position] = (char) (original ^ (xorKey ^ mask));
						index++;
						if (currentKey != 0) {
							decoding = 1;
							break;
						}
						xorKey = currentKey;
						target = buffer;
						position = currentKey;
					}
				}
			}
		}
	}

	public DeviceListPanel() {
		setLayout(new MigLayout(STRINGS[8], STRINGS[4], STRINGS[10]));
		session = AppContext2.getInstance();
		deviceManager = BufferIo.getInstance();
		config = Theme.getInstance();
		buildDeviceList();
		buildActionButtons();
	}

	private void buildDeviceList() {
		Counter[] flags = ViewSettingsDialog.getFlags();
		int currentIndex = -1;
		devices = (deviceManager.isAvailable()) ? deviceManager.getDevices() : new ArrayList<>();
		Vector<String> names = new Vector<>();
		for (int i = 0; i < devices.size(); i++) {
			names.add(devices.get(i).getName());
			if (devices.get(i) == deviceManager.getSelectedDevice()) {
				currentIndex = i;
			}
		}
		JPanel deviceCombo = new JPanel();
		deviceCombo.setBorder(new TitledBorder(null, STRINGS[0], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		deviceCombo.setLayout(new MigLayout("", STRINGS[15], STRINGS[10]));
		add(deviceCombo, STRINGS[19]);
		deviceCombo.add(new JLabel(LocalizedMessage.format(STRINGS[1], new Object[0]) + ""), STRINGS[30]);
		JComboBox<String> deviceField = new JComboBox<>(names);
		deviceCombo.add(deviceField, STRINGS[27]);
		deviceField.setSelectedIndex(currentIndex);
		deviceField.addActionListener(al -> {
			Counter[] currentFlags = ViewSettingsDialog.getFlags();
			if (!deviceManager.isAvailable()) {
				return;
			}
			int selectedIndex = deviceField.getSelectedIndex();
			if (selectedIndex < 0 || selectedIndex >= devices.size()) {
				return;
			}
			AppContext3 appContext = AppContext3.getInstance();

			if (deviceManager.selectDevice(devices.get(selectedIndex))) {
				appContext.getWorkspace().getViewer().refresh();
				if (currentFlags != null) {
					return;
				}
			}

			JFrame frame = appContext.getFrame();
			JOptionPane.showMessageDialog(frame,
				STRINGS[21],
				STRINGS[3],
				JOptionPane.WARNING_MESSAGE);
		});
		if (devices.isEmpty()) {
			EventDispatch.setTreeEnabled(deviceCombo, false);
		}
	}

	private void buildActionButtons() {
		JPanel actionButtons = new JPanel();
		actionButtons.setBorder(new TitledBorder(null, LocalizedMessage.format(STRINGS[23], new Object[0]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(actionButtons, STRINGS[18]);
		actionButtons.setLayout(new MigLayout("", STRINGS[22], STRINGS[14]));
		JLabel lblNewLabel = new JLabel(LocalizedMessage.format(STRINGS[20], new Object[0]) + "");
		actionButtons.add(lblNewLabel, STRINGS[13]);
		JButton btnNewButton = new JButton(LocalizedMessage.format(STRINGS[5], new Object[0]) + STRINGS[2]);
		actionButtons.add(btnNewButton, STRINGS[29]);
		btnNewButton.addActionListener(al -> PatchDialog.show(SwingUtilities.getWindowAncestor(this),
				DemoFeature.DEMO_PATCH, true));
		JButton btnNew = new JButton(LocalizedMessage.format(STRINGS[6], new Object[0]) + STRINGS[25]);
		actionButtons.add(btnNew, STRINGS[12]);
		btnNew.addActionListener(al -> PatchDialog.show(SwingUtilities.getWindowAncestor(this),
				DemoFeature.DEMO_HQ_FLATTEN, true));
		boolean enabled = FeatureFlags2.DEMOL_EDIT.isEnabled();
		btnNewButton.setEnabled(enabled);
		btnNew.setEnabled(enabled);
		JLabel lblNewLabel2 = new JLabel(LocalizedMessage.format(STRINGS[9], new Object[0]) + "");
		actionButtons.add(lblNewLabel2, STRINGS[17]);
		JButton btnNew2 = new JButton(LocalizedMessage.format(STRINGS[26], new Object[0]) + STRINGS[25]);
		btnNew2.setEnabled(enabled);
		actionButtons.add(btnNew2, STRINGS[28]);
		btnNew2.addActionListener(al -> PatchDialog.show(SwingUtilities.getWindowAncestor(this), DemoFeature.VIRTUAL, false));
		JLabel lblNewLabel3 = new JLabel(LocalizedMessage.format(STRINGS[7], new Object[0]) + "");
		actionButtons.add(lblNewLabel3, STRINGS[16]);
		JButton btnNew3 = new JButton(LocalizedMessage.format(STRINGS[24], new Object[0]) + STRINGS[25]);
		actionButtons.add(btnNew3, STRINGS[11]);
		btnNew3.addActionListener(al -> PatchDialog.show(SwingUtilities.getWindowAncestor(this), DemoFeature.AUGMENT, false));
		lblNewLabel3.setEnabled(false);
		btnNew3.setEnabled(false);
		if (devices.isEmpty()) {
			EventDispatch.setTreeEnabled(actionButtons, false);
		}
	}
}
