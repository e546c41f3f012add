package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class BookingFrame extends JFrame implements KeyHandler,MouseListener{

	private final static String[] strings;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new BookingAppStarter());
	}

	public Controller getDataSet() {
		return dataSet;
	}
	public void setDataSet(Controller dataSet) {
		this.dataSet = dataSet;
	}

	public HashMap<String, ? extends EditableItem> getRecordMap() {
		return recordMap;
	}


	public List<DataStore> getEntries(){
		return dataSet.getDataStores();
	}

	/** The window for an item of the project tree: the item is a task. */
	public BookingFrame(String windowtitle, MainFrame2 context, EditableItem record) {
		this(windowtitle, context, (ProjectTask) record);
	}

	public BookingFrame(String windowtitle,MainFrame2 context,ProjectTask record) {
	this.context = context;
	dataSet  = this.context.getController();
	registry = dataSet.getEventBus();

	this.ledger =record;;
	if(this.ledger != null) {
		current  = (DataStore) this.ledger.getDataStore();
	}
	setTitle(windowtitle);
	setAlwaysOnTop(true);
	setBounds(100, 100, 450, 300);
	contentPanel = new JPanel();
	this.rootScroll = new JScrollPane(contentPanel);
	this.setContentPane(rootScroll);
	contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
	contentPanel.setLayout(new MigLayout("",strings[29],strings[10]));
	if(this.current!=null) {
		this.startPicker = new DateTimeDialog(2,this.current.getDate().getTime(),false);
		this.endPicker   = new DateTimeDialog(2,this.current.getDate().getTime(),false);
	}
	else {
		this.startPicker = new DateTimeDialog(2,false);
		this.endPicker   = new DateTimeDialog(2,false);
	}

	groupPanel = new JPanel();

	contentPanel.add(groupPanel,strings[52]);

	groupPanel.setLayout(new MigLayout("",strings[29],strings[64]));


	inputPanel = new JPanel();
	inputPanel.setLayout(new MigLayout("",strings[29],strings[64]));
	inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[60], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	groupPanel.add(inputPanel,strings[57]);

	optionsPanel = new JPanel();
	optionsPanel.setLayout(new MigLayout("",strings[29],strings[64]));
	optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[28], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	groupPanel.add(optionsPanel, strings[33]);

	tablePanel = new JPanel();
	tablePanel.setLayout(new MigLayout("",strings[29],strings[64]));
	tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[32], TitledBorder.CENTER, TitledBorder.TOP, null, null));
	tableScroll = new JScrollPane();
	tablePanel.add(tableScroll,strings[57]);
	groupPanel.add(tablePanel,strings[23]);
	buttonPanel.setLayout(new MigLayout("",strings[56],strings[20]));
	contentPanel.add(buttonPanel,strings[49]);

	this.addWindowFocusListener(new WindowFocusHandler(this));
	validate();
	repaint(50);
	}
	public void build() {

		this.buildInputs();
		this.layoutButtons();
	}

	protected void buildInputs() {



	buildNameRow();

	buildOptionsRow();
	this.buildTable();


	}

	protected void buildNameRow() {
	JLabel lblriteria = new JLabel(strings[41]);
	inputPanel.add(lblriteria,strings[62]);
	nameInput = new JTextField();
	nameInput.setText((this.ledger != null) ? this.ledger.getResourceName(): "");
	inputPanel.add(nameInput,strings[34]);
	nameInput.setColumns(10);

	}
	protected void buildOptionsRow() {
		JLabel lblDescription = new JLabel(strings[14]);
		optionsPanel.add(lblDescription,strings[72]);
		descriptionField = new JTextField();
		descriptionField.setText("");
		optionsPanel.add(descriptionField,strings[55]);
		descriptionField.setColumns(10);
		JPanel timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("",strings[68],strings[15]));
		JLabel lblTimeBlock = new JLabel(strings[17]);
		optionsPanel.add(lblTimeBlock,strings[19]);
		this.enabledBox = new JCheckBox(strings[40],true);
		optionsPanel.add(enabledBox,strings[31]);
		this.enabledBox.addActionListener(new CheckBoxToggle(this,timePanel));
		JButton bStart = new JButton(strings[54]);
		bStart.addActionListener((e)->{
			startPicker.setVisible(true);
		});
		timePanel.add(bStart,strings[44]);
		JButton bEnd = new JButton(strings[39]);
		bEnd.addActionListener((e)->{
			endPicker.setVisible(true);
		});
		timePanel.add(bEnd,strings[48]);
		JButton bAdd = new JButton(strings[35]);
		bAdd.addActionListener((e)->{
			String description = this.descriptionField.getText();
			boolean enabled = enabledBox.isSelected();
			Date startTime = this.startPicker.getDate();
			Date endTime   = this.endPicker.getDate();
			long duration = endTime.getTime() - startTime.getTime();

			Booking booking = new Booking(""+(this.ledger.getBlockers().size()+1),description,this.ledger.getDate().getTimeInMillis(),enabled,startTime.getTime(),endTime.getTime());
			this.ledger.getBlockers().add(booking);

			this.tableModel.addRow(new Object[] {booking.getId(),booking.getTitle(),FieldUtil.toText(booking.getCreatedTime()),DateFormats.format(new Date(booking.getStartTime()),strings[38]),DateFormats.format(new Date(booking.getEndTime()),strings[38])});

		});
		optionsPanel.add(bAdd,strings[3]);
		JSeparator separator = new JSeparator();
		optionsPanel.add(separator,strings[63]);
		JSeparator separator_1 = new JSeparator();
		optionsPanel.add(separator_1, strings[18]);
	}
	protected void buildTable()	{
		Object[] columnsNames = createColumnNames();
		this.tableModel = new RecordTableModel(this,null,columnsNames);
		this.fillTable();
		this.table = new RecordTable(this,this.tableModel);
		this.tableScroll.setViewportView(table);
		this.addTableListeners();
	}
	protected void addTableListeners() {
		table.addMouseListener(new TableMouseHandler2(this));
	}

	protected void fillTable() {
		if(ledger != null && ledger.getBlockers().size() > 0) {

			Iterator iterator = ledger.getBlockers().iterator();
			while(iterator.hasNext()) {
				Booking blocker = (Booking) iterator.next();
				this.tableModel.addRow(new Object[] {blocker.getId(),blocker.getTitle(),FieldUtil.toText(blocker.getCreatedTime()),DateFormats.format(new Date(blocker.getStartTime()),strings[38]),DateFormats.format(new Date(blocker.getEndTime()),strings[38])});
			}
		}

	}
	protected Object[] createColumnNames() {
		Object[] columnNames = new Object[]{strings[2],strings[16],strings[47],strings[27],strings[45]};
		return columnNames;
	}
	protected void layoutButtons() {
	contentPanel.add(buttonPanel,strings[11]);
	createButtons();
	createToggleButton();

	}
	protected void createButtons() {

	JButton cancelButton = new JButton(strings[71]);
	cancelButton.addActionListener((e)->{
		this.setVisible(false);
	});
	buttonPanel.add(cancelButton,strings[26]);
	JButton okButton = new JButton(strings[9]);
	okButton.addActionListener((e)->{
		this.setVisible(false);
	});
	buttonPanel.add(okButton,strings[43]);

	}
	private void createToggleButton() {
		String icon  = strings[22],disabled = icon;
		int  size = 32;
		String tooltip = strings[61];
		LocalizedMessage message = new LocalizedMessage(null,this.buildLabel());
		JButton toggleButton =  ButtonFactory.createButton(null,
				icon,
				icon,
				icon,
				disabled,
				tooltip,
				null,
				new ToggleButtonAction(this, ""),
				message,
				size);
				toggleButton.setSelected(false);
				buttonPanel.add(toggleButton,strings[51]);
	}
	public String buildLabel() {
		String tooltipStart = strings[0];
		String label = strings[7]+strings[1];
		label = (tooltipStart != null) ?label +strings[50]+tooltipStart+strings[30]:label;
		label += strings[12];
		label+= strings[24];
		label+= strings[5];
		label+= strings[4];
		label+= strings[58];
		label+= strings[65];
		label+= strings[66];
		label+= strings[42];
		label+= strings[6];
		label+= strings[70];
		label+= strings[53];
		label+= strings[42];
		label+= strings[46];
		label+= strings[36];
		label+= strings[69];
		label+= strings[42];
		label+= strings[8];
		label+= strings[37];
		label+= strings[42];
		label+= strings[13];
		label+= strings[21];
		label+= strings[42];
		label+= strings[25];
		label+= strings[67];
		return label;
	}
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		int code = e.getKeyCode();
		switch(code) {
		case KeyEvent.VK_CONTROL:
		default:
			return true;
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}
	@Override
	public void mousePressed(MouseEvent e) {
	}
	@Override
	public void mouseReleased(MouseEvent e) {
	}
	@Override
	public void mouseEntered(MouseEvent e) {
	}
	@Override
	public void mouseExited(MouseEvent e) {
	}



	private JPanel contentPanel;
	private JTextField titleField;
	protected JTable table;
	protected Controller dataSet = null;
	protected EventBus registry  = null;
	protected DefaultTableModel tableModel ;
	protected MainFrame2 context;
	protected DataStore current;
	protected ProjectTask ledger;
	protected HashMap<String, ProjectTask> recordMap = new HashMap<String, ProjectTask>();
	protected JComboBox comboBox;
	protected JTextField nameInput;
	protected DateTimeDialog startPicker;
	protected DateTimeDialog endPicker;
	protected JTextField descriptionField;
	protected JPanel buttonPanel = new JPanel();
	protected JPanel inputPanel;
	protected JPanel optionsPanel;
	protected JPanel tablePanel;
	protected JScrollPane tableScroll;
	protected JPanel groupPanel;
	private JScrollPane rootScroll;
	protected JCheckBox enabledBox;
	private static int mode;
	public static void setMode(int mode) {
		BookingFrame.mode = mode;
	}
	public static int getMode() {
		return mode;
	}
	public static int selectCode() {
		return (getMode() == 0) ? 34 : 0;
	}

	// decodes the packed string table used by this frame
	static {
		String[] decoded = new String[73];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0004';
		int offset = -1;
		setMode(0);
		outer:
		while (true) {
			int key = 124;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int phase = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					int salt;
					switch (pos % 7) {
					case 0:
						salt = 104;
						break;
					case 1:
						salt = 47;
						break;
					case 2:
						salt = 40;
						break;
					case 3:
						salt = 121;
						break;
					case 4:
						salt = 126;
						break;
					case 5:
						salt = 109;
						break;
					default:
						salt = 23;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ salt));
					pos++;
				} while (pos < chars.length);
				String value = new String(chars).intern();
				if (phase == 0) {
					decoded[count++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
					} else {
						strings = decoded;
						break outer;
					}
				} else {
					decoded[count++] = value;
					if ((offset += chunkLength) < packedLength) {
						chunkLength = packed.charAt(offset);
						continue outer;
					}
					packed = "";
					packedLength = "".length();
					chunkLength = '\u0007';
					offset = -1;
				}
				key = 120;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				phase = 0;
			}
		}
	}
}
