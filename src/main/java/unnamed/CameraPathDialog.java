package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geometry.Matrix42;
import geometry.Point32;
import geometry.Point3f;
import net.miginfocom.swing.MigLayout;

public class CameraPathDialog extends BaseDialog {

	private static String sharedValue;

	private static final String[] stringTable;

	// Decodes the string table: every part after the first of a block is
	// preceded by its length, and each character is masked with a rotating key.
	static {
		String[] table = new String[71];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0004';
		setSharedValue("");
		int pos = -1;
		int key = 56;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 37;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 18;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			table[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < encodedLength) {
				partLength = encoded.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = "".length();
			partLength = '\u0007';
			pos = -1;
			key = 48;
		}
		stringTable = table;
	}

	public List<DataStore> getCameraPaths() {
		return handler.getCameraPaths();
	}

	public JRadioButton selectedRadio() {
		for (Enumeration<AbstractButton> e = typeGroup.getElements(); e
				.hasMoreElements();) {
			AbstractButton b = (AbstractButton) e.nextElement();

			if (b.isSelected()) {
				return (JRadioButton) b;
			}
		}

		return null;
	}

	public void addPathListener(TreeListener2 listener) {
		TreeListener2[] listeners = (TreeListener2[]) listenerList.getListeners(TreeListener2.class);
		for (int i = 0; i < listeners.length; i++)
			if (listeners[i] == listener)
				return;

		listenerList.add(TreeListener2.class, listener);
	}

	public void removePathListener(TreeListener2 listener) {
		listenerList.remove(TreeListener2.class, listener);
	}

	public TreeListener2[] getPathListeners() {
		return (TreeListener2[]) listenerList.getListeners(TreeListener2.class);
	}

	JTable table;
	private ItemPropertiesPanel itemPanel = null;

	DefaultTableModel tableModel;

	public CameraPathDialog(String captionSuffix, MainFrame2 parent, DataStore path) {

		super(captionSuffix, parent, (byte) 6);
		cameraPath = path;

		// No path given: create a new default one.
		if (cameraPath == null) {

			Matrix42 m = new Matrix42();
			m.setIdentity();
			cameraPath = new CameraPath(handler.getDefaultName(), ((getCameraPaths() != null
					? getCameraPaths().size() : 0)) + "" + 1, "", 0L, m);
			m = new Matrix42();

			m.setIdentity();
			cameraPath.setTransform(m);

		}
		buildLayout();
	}

	@Override
	protected void initBodyPanel() {
		bodyPanel = new MainPanel(AppContext3.getInstance());
		contentPanel.add(bodyPanel, stringTable[39]);
		onBodyReady();
	}

	/** Fills the body: the path's name and view fields, its keyframe table and its item section. */
	@Override
	protected void onBodyReady() {
		JPanel content = new JPanel();
		bodyPanel.add(content);
		buildContentPanel(content);
		buildTablePanel(bodyPanel, new JPanel());
		buildItemSection(bodyPanel, null);
	}

	@Override
	protected void onOk() {
		String result = getSharedValue();
		okButton.setName(stringTable[28]);
		if (cameraPath.getItems().size() == 0 && newItems.size() == 0
				&& JOptionPane.showConfirmDialog(this, stringTable[24], stringTable[4],
						JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
			return;
		}

		applyFields();
		cameraPath.setItems(newItems);
		if (!handler.getCameraPaths().contains(cameraPath)) {
			if (getCameraPaths() != null) {
				handler.addCameraPath(cameraPath);
				if (result == null) {
					handler.removeCameraPath(cameraPath);
				}
			}
		} else if (result == null) {
			handler.removeCameraPath(cameraPath);
		}

		setVisible(false);
	}

	@Override
	protected void onCancel() {
		if (JOptionPane.showConfirmDialog(this,
				stringTable[63], stringTable[46], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			setVisible(false);
	}

	private void applyFields() {

		cameraPath.setName(nameField.getText());
		float x = Float.parseFloat(xField.getText());
		float y = Float.parseFloat(yField.getText());
		String result = getSharedValue();
		float z = Float.parseFloat(zField.getText());
		Entity entity = AppContext4.getContext().getEntity();

		Point32 vector = entity.toLocal(x, y, z, true);

		Point3f v = new Point3f(vector);

		Matrix42 m = new Matrix42();
		m.setIdentity();
		m.m03 = v.x;
		m.m13 = v.y;
		m.m23 = v.z;

		cameraPath.setTransform(m);

		for (Base s : cameraPath.getItems()) {

			ProjectTask st = (ProjectTask) s;

			st.resetState();
			st.updateTransform();

		}

		if (selectedRadio().getText() == stringTable[22]) {
			cameraPath.setTrackType(TrackType.valueOf(stringTable[59]));
			if (result != null) {
				return;
			}
		}
		cameraPath.setTrackType(TrackType.valueOf(stringTable[36]));
	}

	private List<ProjectTask> newItems = new ArrayList<>();
	DataStore cameraPath;
	private JTextField xValueLabel = new JTextField();
	private JTextField yValueLabel = new JTextField();
	private JTextField zValueLabel = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();

	public void buildTablePanel(JPanel tbPanel, JPanel panel) {
		tbPanel.add(panel, stringTable[27]);
		panel.setLayout(new MigLayout("", stringTable[20], stringTable[38]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null),
				stringTable[6], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		JScrollPane scroll = new JScrollPane();
		panel.add(scroll, stringTable[18]);

		Object columns[] = new Object[8];
		columns[0] = stringTable[43];
		columns[1] = stringTable[44];
		columns[2] = stringTable[25];
		columns[3] = stringTable[70];
		columns[4] = stringTable[17];
		columns[5] = stringTable[40];
		columns[6] = stringTable[12];
		columns[7] = stringTable[48];

		tableModel = new KeyframeTableModel(this, null, columns);

		if (cameraPath.getItems().size() > 0) {
			for (Base s : cameraPath.getItems()) {
				newItems.add((ProjectTask) s);
				try {
					addTask((ProjectTask) s);
				} catch (Throwable any) {
					System.out.println(any.toString());
				}
			}
		}

		table = new KeyframeTable(this, tableModel);

		scroll.setViewportView(table);

		((JTable) table).addMouseListener(new TableMouseListener(this));

	}

	private final EventListenerList listenerList = new EventListenerList();
	private ButtonGroup typeGroup = null;

	public void buildContentPanel(JPanel contentPanel) {

		contentPanel.setLayout(new MigLayout("", stringTable[20], stringTable[38]));
		contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null),
				stringTable[37], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		namePanel = new JPanel();
		namePanel.setLayout(new MigLayout("", stringTable[20], stringTable[38]));
		contentPanel.add(namePanel, stringTable[58]);

		JCheckBox useCameraBox = new JCheckBox(stringTable[50]);
		contentPanel.add(useCameraBox, stringTable[45]);
		useCameraBox.addActionListener(new CheckBoxPanelListener(this,
				contentPanel));

		positionPanel = new PositionPanel(this);
		positionPanel.setLayout(new MigLayout("", stringTable[20], stringTable[38]));

		buildNameField(namePanel);
		buildPositionFields(positionPanel, true);

	}

	private JPanel namePanel;
	private Point32 origin = new Point32();

	private void buildNameField(JPanel panel) {

		panel.add(new JLabel(stringTable[41]), stringTable[15]);
		nameField = new JTextField();
		nameField.setText(cameraPath.getName());
		panel.add(nameField, stringTable[19]);
		nameField.setColumns(10);
	}

	JPanel positionPanel;

	/**
	 * Builds the position fields.
	 * 
	 * @param panel
	 *        -> Target panel in which to place content.
	 * @param is_enabled
	 *        -> Defines if fields in the layout are enabled or not.
	 */
	private void buildPositionFields(JPanel panel, boolean is_enabled) {

		String result = getSharedValue();
		JLabel positionLabel = new JLabel(stringTable[31]);
		positionLabel.setEnabled(is_enabled);
		panel.add(positionLabel, stringTable[47]);

		Matrix42 startTransform = cameraPath.getStartTransform();
		Point32 pos = new Point32();

		Entity entity = AppContext4.getContext().getEntity();

		if (startTransform != null) {
			pos = entity.transformPoint(startTransform.getM03(),
					startTransform.getM13(), startTransform.getM23(), true);
		}
		origin = new Point32(pos.x, pos.y, pos.z);

		xField.setEnabled(is_enabled);
		panel.add(xField, stringTable[34]);
		xField.setColumns(10);

		xField.setText(origin.x + "");
		ChangeListener xField_change = e -> {
			origin.x = Float.parseFloat(xField.getText());
			xValueLabel
					.setText((Formatter.format(origin.x)) + "");
			fireChanged();
		};

		EventDispatch.bind(xField, xField_change);

		yField.setEnabled(is_enabled);
		panel.add(yField, stringTable[1]);
		yField.setColumns(10);

		yField.setText(origin.y + "");

		ChangeListener yField_change = e -> {
			origin.y = Float.parseFloat(yField.getText());

			yValueLabel
					.setText(Formatter.format(origin.y) + "");
			fireChanged();
		};

		EventDispatch.bind(yField, yField_change);

		zField.setEnabled(is_enabled);
		panel.add(zField, stringTable[52]);
		zField.setColumns(10);

		zField.setText(origin.z + "");

		ChangeListener zField_change = e -> {
			origin.z = Float.parseFloat(zField.getText());

			zValueLabel
					.setText(Formatter.format(origin.z) + "");
			fireChanged();
		};

		EventDispatch.bind(zField, zField_change);

		JLabel cameraTypeLabel = new JLabel(stringTable[9]);
		cameraTypeLabel.setEnabled(is_enabled);
		panel.add(cameraTypeLabel, stringTable[49]);

		JRadioButton firviewBtn = new JRadioButton(stringTable[29]);
		JRadioButton secviewBtn = new JRadioButton(stringTable[21]);
		if (cameraPath.getTrackType() == TrackType.Sequenceur_Camera) {
			secviewBtn.setSelected(true);
			if (result == null) {
				firviewBtn.setSelected(true);
			}
		} else {
			firviewBtn.setSelected(true);
		}

		typeGroup = new ButtonGroup();
		typeGroup.add(firviewBtn);
		typeGroup.add(secviewBtn);

		firviewBtn.setEnabled(is_enabled);
		secviewBtn.setEnabled(is_enabled);

		panel.add(firviewBtn, stringTable[53]);
		panel.add(secviewBtn, stringTable[66]);

	}

	public void buildItemSection(JPanel contentPanel, JPanel propItems) {

		JPanel propXMLPanel = new JPanel();

		propXMLPanel.setLayout(new MigLayout(
				"", stringTable[68],
				stringTable[57]));
		contentPanel.add(propXMLPanel, stringTable[49]);
		ProjectTask item = new ProjectTask(cameraPath);
		itemPanel = new ItemPropertiesPanel(this, item);
		addPathListener(itemPanel);
		addListener(itemPanel);
		config.register(itemPanel);
		propXMLPanel.add(itemPanel, stringTable[47]);
		JCheckBox itemBox = new JCheckBox((String) null, true);
		propXMLPanel.add(itemBox);
		itemBox.addActionListener(new CheckBoxListener2(itemPanel));
		addRefreshButton(propXMLPanel);

	}

	private void addRefreshButton(JPanel parent) {

		JButton button_refresh = new JButton(stringTable[55]);
		button_refresh.addActionListener(e -> {
			ProjectTask task = new ProjectTask(cameraPath);
			itemPanel.applyToTarget(task);

			int z = tableModel.getRowCount() + 1;
			task.setName(z + "");

			addTask(task);

			newItems.add(task);
		});
		parent.add(button_refresh, stringTable[16]);

	}

	private void addTask(ProjectTask task) {
		String id = task.getId();
		String name = task.getDescription();
		String resource = task.getResource().getName();
		String est = task.getWork().getName();
		String estValue = (task.getWork() != null)
				? (Formatter.format(task.getWork().getValue()))
				: "";
		String lag = task.getLagText();
		String status = task.getStatus();
		String dateConstraintName = (task.getDateConstraintName() != null) ? task.getDateConstraintName() : "";

		Object[] data = { id, name, resource, est, estValue, lag, status, dateConstraintName };
		tableModel.addRow(data);
	}

	@Override
	public String buildHelpUrl() {
		String result = getSharedValue();
		String part = stringTable[0];
		String path = stringTable[42] + stringTable[7];

		if (part != null) {
			path += stringTable[32] + part + stringTable[54];
		}

		path += stringTable[64]
				+ stringTable[33]
				+ stringTable[67]
				+ stringTable[60]
				+ stringTable[11]
				+ stringTable[30]
				+ stringTable[2]
				+ stringTable[69]
				+ stringTable[23]
				+ stringTable[56]
				+ stringTable[65]
				+ stringTable[69]
				+ stringTable[61]
				+ stringTable[35]
				+ stringTable[51]
				+ stringTable[69]
				+ stringTable[26]
				+ stringTable[13]
				+ stringTable[69]
				+ stringTable[5]
				+ stringTable[8]
				+ stringTable[69]
				+ stringTable[14]
				+ stringTable[62];
		if (result == null) {
			int count = Counter.getCount();
			count++;
			Counter.setCount(count);
		}
		return path;
	}

	private void fireChanged() {
		TreeEventData eventData = new TreeEventData();
		eventData.put(stringTable[10], origin);

		for (TreeListener2 listener : getPathListeners()) {
			listener.onChange(eventData);
		}
	}

	// Notifies the path listeners only while the dialog has listeners of its own.
	private void fireChangedIfListened() {
		if (getListeners() != null && getListeners().length > 0) {
			TreeEventData eventData = new TreeEventData();
			eventData.put(stringTable[3], origin);
			for (TreeListener2 listener : getPathListeners()) {
				listener.onChange(eventData);
			}
		}
	}

	// Gives helper classes of this dialog access to the inherited handler.
	static PathHandler getHandler(CameraPathDialog dialog) {
		return dialog.handler;
	}

	public static void setSharedValue(String value) {
		sharedValue = value;
	}

	public static String getSharedValue() {
		return sharedValue;
	}
}
