package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class MainFrame2 extends JFrame
	implements SelectionListener, ViewListener, AppFrame {

    public static final boolean enabled = true;
    public static final String title;
    public static int scrollUnit;
    public static final FileFilter imageFilter;
    public static final FileFilter audioFilter;
    public static final FileFilter videoFilter;
    public static final FileFilter archiveFilter;
    public static final FileFilter documentFilter;
    public static final FileFilter textFilter;
    protected static final String[] defaultTagKeys;
    protected static final String[] defaultColumns;
    CalendarPanel calendarPanel = null;
    private AppContext3 settings = null;
    Controller controller = null;
    JRadioButton alwaysOnTopButton = null;
    private CountedMap messages = new CountedMap();
    private JScrollPane calendarScroll;
    boolean loaded = false;
    private JTabbedPane tabs;
    private HashMap<String, Integer> tabIndexes = new HashMap<>();
    private NotesTable notesTable;
    private ContactsTable contactsTable;
    private TasksTable tasksTable;
    private EventsTable eventsTable;
    private FilesTable filesTable;
    TaskPanel taskPanel = null;
    ShortcutHandler shortcutHandler;
    private ExpansionController treeModel;
    private LinksTable linksTable;
    private MediaTable mediaTable;
    private ArchiveTable archiveTable;
    JButton syncButton;
    private long frameDelay = 16666667L;
    private static MainFrame2 instance;
    private static final String[] strings;

    static {
	// Decodes the string table from its two encoded sources.
	String[] decoded = new String[206];
	int count = 0;
	String source = "";
	int sourceLength = "".length();
	char chunkLength = '\u000b';
	int position = -1;
	int key = 3;
	boolean lastSource = false;
	while (true) {
	    position++;
	    char[] chars = source.substring(position, position + chunkLength)
		    .toCharArray();
	    int index = 0;
	    do {
		int mask;
		switch (index % 7) {
		case 0:
		    mask = 34;
		    break;
		case 1:
		    mask = 60;
		    break;
		case 2:
		    mask = 118;
		    break;
		case 3:
		    mask = 96;
		    break;
		case 4:
		    mask = 89;
		    break;
		case 5:
		    mask = 16;
		    break;
		default:
		    mask = 72;
		    break;
		}
		chars[index] = (char) (chars[index] ^ (key ^ mask));
		index++;
	    } while (index < chars.length);
	    decoded[count++] = new String(chars).intern();

	    position += chunkLength;
	    if (position < sourceLength) {
		chunkLength = source.charAt(position);
		continue;
	    }
	    if (lastSource) {
		break;
	    }
	    source = "";
	    sourceLength = "".length();
	    chunkLength = '\r';
	    position = -1;
	    key = 117;
	    lastSource = true;
	}
	strings = decoded;

	title = strings[10];

	scrollUnit = 30;

	imageFilter = new FileNameExtensionFilter(strings[134],
		strings[182]);
	audioFilter = new FileNameExtensionFilter(strings[155],
		strings[162],
		strings[175]);
	videoFilter = new FileNameExtensionFilter(strings[185],
		strings[24]);
	archiveFilter = new FileNameExtensionFilter(strings[55], strings[115]);
	documentFilter = new FileNameExtensionFilter(strings[147], strings[139]);
	textFilter = new FileNameExtensionFilter(strings[88], strings[162]);

	defaultTagKeys = new String[]{strings[58], strings[137]};
	defaultColumns = new String[]{strings[99]};
    }

    public CalendarPanel getCalendarPanel() {
	return calendarPanel;
    }

    public AppContext3 getSettings() {
	return settings;
    }

    public Controller getController() {
	return controller;
    }

    public JScrollPane getCalendarScroll() {
	return calendarScroll;
    }

    public HashMap<String, Integer> getTabIndexes() {
	return tabIndexes;
    }

    public NotesTable getNotesTable() {
	return notesTable;
    }

    public ContactsTable getContactsTable() {
	return contactsTable;
    }

    public EventsTable getEventsTable() {
	return eventsTable;
    }

    public FilesTable getFilesTable() {
	return filesTable;
    }

    public TaskPanel getTaskPanel() {
	return taskPanel;
    }

    public ShortcutHandler getShortcutHandler() {
	return shortcutHandler;
    }

    public MediaTable getMediaTable() {
	return mediaTable;
    }

    public ArchiveTable getArchiveTable() {
	return archiveTable;
    }

    public JTabbedPane getTabs() {
	return tabs;
    }

    public boolean isLoaded() {
	return loaded;
    }

    private void setFrameRate(float fps) {
	frameDelay = (long) (1.0F / MathUtil.clamp(fps, 0.1F, 60.0F) * 1E09F);
    }

    public String lookupValue(String key) {
	if (messages == null || messages.get(key) == null) {
	    return "";
	}
	String parts[] = ((String) messages.get(key)).replace("", "")
		.split(strings[19]);

	return parts[parts.length - 1];
    }

    public String lookupPath(String key) {
	final boolean active = Controller.isActive();
	if (messages == null || messages.get(key) == null) {
	    return "";
	}
	String parts[] = ((String) messages.get(key))
		.replace("", "")
		.split(strings[43]);

	String path = parts[0];
	int i = 1;
	if (!active) {
	    path += "" + parts[i];
	    i++;
	}
	for (; i < parts.length - 1; i++) {
	    path += "" + parts[i];
	}
	return path + "";
    }

    public static MainFrame2 getInstance() {
	return instance;
    }

    /** The progress display that the window shows its work in, made on first use. */
    private ProgressDialog progressDialog;

    @Override
    public ProgressDialog getProgressDialog() {
	if (progressDialog == null) {
	    progressDialog = new ProgressDialog(this, java.awt.Dialog.ModalityType.MODELESS, getTitle(), true, true, "");
	}
	return progressDialog;
    }

    /** The views' window. */
    @Override
    public ChildWindow getChildWindow() {
	return settings.remoteService().getWindow();
    }

    public MainFrame2(AppContext3 settings,
	    CountedMap messages) {
	final boolean active = Controller.isActive();

	synchronized (MainFrame2.class) {

	    if (instance != null) {

		throw new IllegalStateException(strings[187]);
	    }
	    instance = this;
	}

	this.messages = messages;
	this.settings = settings;

	this.controller = new Controller(
		this.settings);

	this.settings.setController(this.controller);

	AppContext4.getInstance()
		.setController(this.controller);

	AppContext4.getInstance()
		.setMainFrame(this);
	this.controller.addSelectionListener(this);

	this.setBounds(0, 0, 1000, 1000);
	this.setTitle(strings[156]);

	URL iconUrl = ResourceLocator.getResource((strings[92]));

	final Image icon = Toolkit.getDefaultToolkit()
		.getImage(iconUrl);

	this.setIconImage(icon);

	this.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	// closing the main window ends the program: the server of later starts stops first
	this.addWindowListener(new java.awt.event.WindowAdapter() {
	    @Override
	    public void windowClosing(java.awt.event.WindowEvent e) {
		Launcher.shutdown();
	    }
	});

	this.setFrameRate(30.0F);

	// Main table
	Table1Source DataSource_ = this.controller.getMainSource();

	TreeNode root = DataSource_.getRoot();

	final String[] columnNames = AppConfig2.getMainColumns();

	final boolean isFlat = AppConfig2.isMainFlat();
	final int maxRows = AppConfig2.getMainMaxRows();
	AppConfig2.getMainMaxWords();

	final CountedMap labels = ColumnLoader.loadLabels(columnNames);

	final CountedMap widths = ColumnLoader.loadWidths(columnNames);

	final ArrayList<Double> weights = AppConfig2.getMainWeights();

	final CountedMap indexes = AppConfig2.getIndexes();

	final ExpansionController tableModel;
	tableModel = new ExpansionController(root,
		columnNames);
	tableModel.addTreeModelListener(new TreeListener());

	TableBase table = new TableBase(DataSource_,
		tableModel,
		columnNames,
		AppConfig2.properties,
		isFlat,
		maxRows,
		labels,
		widths,
		weights,
		indexes);

	int c = table.getRendererColumn();

	if (c != -1) {
	    CellRenderer t = new CellRenderer(table);
	    try {
		table.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e) {
		Log.logger.debug(Log.format(e));
	    }
	}

	this.controller.setMainTable(table);

	table.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[83])),
		20));
	table.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[71])),
		20));

	table.setAutoCreateRowSorter(true);

	String[] tagKeys = defaultTagKeys;

	final String packed = (String) AppConfig2.properties.get(strings[11]);

	if (packed != null) {
	    tagKeys = packed.split("");
	}

	final FilterPanel filterPanel = new FilterPanel(this.settings, tagKeys);
	filterPanel.attach(table);

	JPanel tablePanel = new JPanel(new BorderLayout());
	tablePanel.add(filterPanel, strings[106]);
	tablePanel.add(new JScrollPane(table), strings[194]);

	// Tasks table
	SlotGroup Table1Source2;
	Table1Source2 = this.controller.getTasksSource();

	TreeNode observableTreeNode = Table1Source2.buildTree();

	final String[] columnNames2 = AppConfig2.getTasksColumns();

	final boolean isFlat2 = AppConfig2.isTasksFlat();
	final int maxRows2 = AppConfig2.getTasksMaxRows();
	AppConfig2.getTasksMaxWords();

	final CountedMap labels2 = ColumnLoader.loadLabels(columnNames2);

	final CountedMap widths2 = ColumnLoader.loadWidths(columnNames2);

	AppConfig2.getTasksWeights();

	AppConfig2.getIndexes();

	treeModel = new ExpansionController(observableTreeNode,
		columnNames2);
	treeModel.addTreeModelListener(new TreeListener());

	this.tasksTable = new TasksTable(Table1Source2,
		treeModel,
		columnNames2,
		AppConfig2.properties,
		isFlat2,
		maxRows2,
		labels2,
		widths2,
		null,
		null);

	c = this.tasksTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.tasksTable);
	    try {
		this.tasksTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e) {
		Log.logger.debug(Log.format(e));
	    }
	}

	this.controller.setTasksTable(this.tasksTable);

	this.tasksTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.tasksTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.tasksTable.setAutoCreateRowSorter(true);

	String[] tags2 = defaultColumns;

	final String packed2 = (String) AppConfig2.properties.get(strings[165]);

	if (packed2 != null) {
	    tags2 = packed2.split("");
	}

	final FilterPanel filterPanel2 = new FilterPanel(this.settings, tags2);
	filterPanel2.attach(this.tasksTable);

	JPanel tasksPanel = new JPanel(new BorderLayout());
	tasksPanel.add(filterPanel2, strings[30]);
	tasksPanel.add(new JScrollPane(this.tasksTable), strings[192]);

	// Contacts table
	NodeTree e = this.controller.getContactsSource();

	TreeNode e0;
	e0 = e.buildSequence();

	final String[] columnNames3 = AppConfig2.getContactsColumns();

	final boolean isFlat3 = AppConfig2.isContactsFlat();
	final int maxRows3 = AppConfig2.getContactsMaxRows();
	AppConfig2.getContactsMaxWords();

	final CountedMap labels3 = ColumnLoader.loadLabels(columnNames3);

	final CountedMap widths3 = ColumnLoader.loadWidths(columnNames3);

	AppConfig2.getTasksWeights();

	AppConfig2.getIndexes();

	treeModel = new ExpansionController(e0,
		columnNames3);
	treeModel.addTreeModelListener(new TreeListener());

	this.contactsTable = new ContactsTable(e,
		treeModel,
		columnNames3,
		AppConfig2.properties,
		isFlat3,
		maxRows3,
		labels3,
		widths3,
		null,
		null);

	c = this.contactsTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.contactsTable);
	    try {
		this.contactsTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e2) {
		Log.logger.debug(Log.format(e2));
	    }
	}

	this.controller.setContactsTable(this.contactsTable);

	this.contactsTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.contactsTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.contactsTable.setAutoCreateRowSorter(true);

	String[] columnNames_2 = defaultColumns;

	String packed2_2 = (String) AppConfig2.properties.get(strings[130]);
	if (packed2_2 != null) {
	    columnNames_2 = packed2_2.split("");
	}

	FilterPanel filterPanel3 = new FilterPanel(this.settings, columnNames_2);
	filterPanel3.attach(this.contactsTable);

	JPanel contactsPanel = new JPanel(new BorderLayout());
	contactsPanel.add(filterPanel3, strings[30]);
	contactsPanel.add(new JScrollPane(this.contactsTable), strings[192]);

	// Notes table
	DataModel b2 = this.controller.getNotesSource();

	this.controller.registerNotesSource(b2);

	TreeNode f2 = b2.resolveRoot();

	final String[] columnNames4 = AppConfig2.getNotesColumns();

	final boolean isFlat4 = AppConfig2.isNotesFlat();
	final int maxRows4 = AppConfig2.getNotesMaxRows();
	AppConfig2.getNotesMaxWords();

	final CountedMap labels4 = ColumnLoader.loadLabels(columnNames4);
	final CountedMap widths4 = ColumnLoader.loadWidths(columnNames4);
	final ArrayList<Double> weights4 = AppConfig2.getNotesWeights();
	AppConfig2.getIndexes();

	final ExpansionController notesModel = new ExpansionController(f2, columnNames4);
	notesModel.addTreeModelListener(new TreeListener());

	this.notesTable = new NotesTable(b2,
		notesModel,
		columnNames4,
		AppConfig2.properties,
		isFlat4,
		maxRows4,
		labels4,
		widths4,
		weights4,
		null);

	c = this.notesTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.notesTable);
	    try {
		this.notesTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e3) {
		Log.logger.debug(Log.format(e3));
	    }
	}

	b2.setTable(this.notesTable);

	this.notesTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.notesTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.notesTable.setAutoCreateRowSorter(true);

	String[] columnFilterNames = defaultColumns;

	String columnFilterString = (String) AppConfig2.properties.get(strings[119]);

	if (columnFilterString != null) {
	    columnFilterNames = columnFilterString.split("");
	}

	FilterPanel notesFilterPanel = new FilterPanel(this.settings, columnFilterNames);
	notesFilterPanel.attach(this.notesTable);

	JPanel notePanel = new JPanel(new BorderLayout());
	notePanel.add(notesFilterPanel, strings[30]);
	notePanel.add(new JScrollPane(this.notesTable), strings[192]);

	// Events table
	NodeTreeModel f1 = this.controller.getEventsSource();

	this.controller.registerEventsSource(f1);

	TreeNode h2 = f1.buildSnapshot();

	final String[] columnNames5 = AppConfig2.getEventsColumns();

	final boolean isFlat5 = AppConfig2.isEventsFlat();
	final int maxRows5 = AppConfig2.getEventsMaxRows();
	AppConfig2.getEventsMaxWords();

	final CountedMap labels5 = ColumnLoader.loadLabels(columnNames5);
	final CountedMap widths5 = ColumnLoader.loadWidths(columnNames5);
	final ArrayList<Double> weights5 = AppConfig2.getEventsWeights();
	final CountedMap indexes5 = AppConfig2.getEventsIndexes();

	final ExpansionController eventsModel = new ExpansionController(h2,
		columnNames5);
	eventsModel.addTreeModelListener(new TreeListener());

	this.eventsTable = new EventsTable(f1,
		eventsModel,
		columnNames5,
		AppConfig2.properties,
		isFlat5,
		maxRows5,
		labels5,
		widths5,
		weights5,
		indexes5);

	c = this.eventsTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.eventsTable);
	    try {
		this.eventsTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e4) {
		Log.logger.debug(Log.format(e4));
	    }
	}

	f1.setTable(this.eventsTable);

	this.eventsTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.eventsTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.eventsTable.setAutoCreateRowSorter(true);

	String[] columnFilterNames2 = defaultColumns;

	String columnFilterString2 = (String) AppConfig2.properties.get(strings[42]);

	if (columnFilterString2 != null) {
	    columnFilterNames2 = columnFilterString2.split("");
	}

	FilterPanel eventsFilterPanel = new FilterPanel(this.settings, columnFilterNames2);
	eventsFilterPanel.attach(this.eventsTable);

	JPanel eventsPanel = new JPanel(new BorderLayout());
	eventsPanel.add(eventsFilterPanel, strings[30]);
	eventsPanel.add(new JScrollPane(this.eventsTable), strings[192]);

	// Files table
	Table1Source c2 = this.controller.getFilesSource();

	this.controller.registerFilesSource(c2);

	TreeNode n2 = c2.getRoot();

	final String[] columnNames9 = AppConfig2.getFilesColumns();

	final boolean isFlat9 = AppConfig2.isFilesFlat();
	final int maxRows9 = AppConfig2.getFilesMaxRows();
	AppConfig2.getFilesMaxWords();

	final CountedMap labels9 = ColumnLoader.loadLabels(columnNames9);
	final CountedMap widths9 = ColumnLoader.loadWidths(columnNames9);
	final ArrayList<Double> weights9 = AppConfig2.getFilesWeights();
	AppConfig2.getIndexes();

	final ExpansionController filesModel = new ExpansionController(n2,
		columnNames9);
	filesModel.addTreeModelListener(new TreeListener());

	this.filesTable = new FilesTable(c2,
		filesModel,
		columnNames9,
		AppConfig2.properties,
		isFlat9,
		maxRows9,
		labels9,
		widths9,
		weights9,
		null);

	c = this.filesTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.filesTable);
	    try {
		this.filesTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e5) {
		Log.logger.debug(Log.format(e5));
	    }
	}

	c2.setTable(this.filesTable);

	this.filesTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.filesTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.filesTable.setAutoCreateRowSorter(true);

	String[] columnFilterNames3 = defaultColumns;

	String columnFilterString3 = (String) AppConfig2.properties.get(strings[51]);

	if (columnFilterString3 != null) {
	    columnFilterNames3 = columnFilterString3.split("");
	}

	FilterPanel filesFilterPanel = new FilterPanel(this.settings, columnFilterNames3);
	filesFilterPanel.attach(this.filesTable);

	JPanel filesPanel = new JPanel(new BorderLayout());
	filesPanel.add(filesFilterPanel, strings[30]);
	filesPanel.add(new JScrollPane(this.filesTable), strings[192]);

	// Links table
	ObservableTree d1 = this.controller.getLinksSource();

	this.controller.registerLinksSource(d1);

	TreeNode p2 = d1.toDescriptor();

	final String[] columnNames10 = AppConfig2.getLinksColumns();

	final boolean isFlat10 = AppConfig2.isLinksFlat();
	final int maxRows10 = AppConfig2.getLinksMaxRows();
	AppConfig2.getLinksMaxWords();

	final CountedMap labels10 = ColumnLoader.loadLabels(columnNames10);
	final CountedMap widths10 = ColumnLoader.loadWidths(columnNames10);
	final ArrayList<Double> weights10 = AppConfig2.getLinksWeights();
	AppConfig2.getIndexes();

	final ExpansionController linksModel = new ExpansionController(p2,
		columnNames10);
	linksModel.addTreeModelListener(new TreeListener());

	this.linksTable = new LinksTable(d1,
		linksModel,
		columnNames10,
		AppConfig2.properties,
		isFlat10,
		maxRows10,
		labels10,
		widths10,
		weights10,
		null);

	c = this.linksTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.linksTable);
	    try {
		this.linksTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e6) {
		Log.logger.debug(Log.format(e6));
	    }
	}

	d1.setTable(this.linksTable);

	this.linksTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.linksTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.linksTable.setAutoCreateRowSorter(true);

	String[] columnFilterNames4 = defaultColumns;

	String columnFilterString4 = (String) AppConfig2.properties.get(strings[59]);

	if (columnFilterString4 != null) {
	    columnFilterNames4 = columnFilterString4.split("");
	}

	FilterPanel filterPanel4;
	filterPanel4 = new FilterPanel(this.settings, columnFilterNames4);
	filterPanel4.attach(this.linksTable);

	JPanel linksPanel = new JPanel(new BorderLayout());
	linksPanel.add(filterPanel4, strings[30]);
	linksPanel.add(new JScrollPane(this.linksTable), strings[192]);

	// Media table
	Table1Source DataSource;
	DataSource = this.controller.getMediaSource();

	this.controller.registerMediaSource(DataSource);

	TreeNode t2 = DataSource.getRoot();

	final String[] columnNames6 = AppConfig2.getMediaColumns();
	final boolean isFlat6 = AppConfig2.isMediaFlat();

	final int maxRows6 = AppConfig2.getMediaMaxRows();
	AppConfig2.getMediaMaxWords();

	final CountedMap labels6 = ColumnLoader.loadLabels(columnNames6);
	final CountedMap widths6 = ColumnLoader.loadWidths(columnNames6);
	final ArrayList<Double> weights6 = AppConfig2.getMediaWeights();
	final CountedMap indexes6 = AppConfig2.getMediaIndexes();

	final ExpansionController mediaModel = new ExpansionController(t2,
		columnNames6);
	mediaModel.addTreeModelListener(new TreeListener());

	this.mediaTable = new MediaTable(DataSource,
		mediaModel,
		columnNames6,
		AppConfig2.properties,
		isFlat6,
		maxRows6,
		labels6,
		widths6,
		weights6,
		indexes6);

	c = this.mediaTable.getRendererColumn();
	if (c != -1) {
	    CellRenderer t = new CellRenderer(this.mediaTable);
	    try {
		this.mediaTable.getColumnModel()
			.getColumn(c)
			.setCellRenderer(t);
	    } catch (Exception e7) {
		Log.logger.debug(Log.format(e7));
	    }
	}
	DataSource.setTable(this.mediaTable);

	this.mediaTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[145])),
		20));
	this.mediaTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		.get(strings[49])),
		20));

	this.mediaTable.setAutoCreateRowSorter(true);

	this.mediaTable.setHorizontalScrollEnabled(true);

	String[] columnFilterNames5 = defaultColumns;

	String columnFilterString5 = (String) AppConfig2.properties.get(strings[65]);

	if (columnFilterString5 != null) {
	    columnFilterNames5 = columnFilterString5.split("");
	}

	FilterPanel filterPanel5 = new FilterPanel(this.settings, columnFilterNames5);
	filterPanel5.attach(this.mediaTable);

	JPanel mediaPanel = new JPanel(new BorderLayout());
	mediaPanel.add(filterPanel5, strings[30]);
	mediaPanel.add(new JScrollPane(this.mediaTable), strings[192]);

	// Archive table
	JPanel archivePanel = null;

	if (Features.hasArchive()) {

	    Table1Source DataSource2 = this.controller.getArchiveSource();

	    this.controller.registerArchiveSource(DataSource2);

	    TreeNode helperNode2 = DataSource2.getRoot();

	    final String[] columnNames7 = AppConfig2.getArchiveColumns();
	    final boolean isFlat7 = AppConfig2.isArchiveFlat();

	    final int maxRows7 = AppConfig2.getArchiveMaxRows();
	    AppConfig2.getArchiveMaxWords();

	    final CountedMap labels7 = ColumnLoader.loadLabels(columnNames7);
	    final CountedMap widths7 = ColumnLoader.loadWidths(columnNames7);
	    final ArrayList<Double> weights7 = AppConfig2.getArchiveWeights();
	    final CountedMap indexes7 = AppConfig2.getArchiveIndexes();

	    final ExpansionController archiveModel = new ExpansionController(helperNode2,
		    columnNames7);
	    archiveModel.addTreeModelListener(new TreeListener());

	    this.archiveTable = new ArchiveTable(DataSource2,
		    archiveModel,
		    columnNames7,
		    AppConfig2.properties,
		    isFlat7,
		    maxRows7,
		    labels7,
		    widths7,
		    weights7,
		    indexes7);

	    c = this.archiveTable.getRendererColumn();
	    if (c != -1) {
		CellRenderer t = new CellRenderer(this.archiveTable);
		try {
		    this.archiveTable.getColumnModel()
			    .getColumn(c)
			    .setCellRenderer(t);
		} catch (Exception e8) {
		    Log.logger.debug(Log.format(e8));
		}
	    }
	    DataSource2.setTable(this.archiveTable);

	    this.archiveTable.setExpandedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		    .get(strings[145])),
		    20));
	    this.archiveTable.setCollapsedIcon(Environment.scaleIcon(ResourceLocator.getResource((String) this.settings.getIcons()
		    .get(strings[49])),
		    20));

	    this.archiveTable.setAutoCreateRowSorter(true);

	    String[] columnFilterNames6 = defaultColumns;

	    String columnFilterString6 = (String) AppConfig2.properties.get(strings[32]);

	    if (columnFilterString6 != null) {
		columnFilterNames6 = columnFilterString6.split("");
	    }

	    FilterPanel filterPanel6 = new FilterPanel(this.settings, columnFilterNames6);
	    filterPanel6.attach(this.archiveTable);

	    archivePanel = new JPanel(new BorderLayout());
	    archivePanel.add(filterPanel6, strings[30]);
	    archivePanel.add(new JScrollPane(this.archiveTable), strings[192]);
	}

	// Calendar
	this.calendarPanel = new CalendarPanel(this);

	JPanel calendarContainer = new JPanel();
	calendarContainer.setLayout(new MigLayout("", strings[77], strings[151]));

	calendarScroll = new JScrollPane(this.calendarPanel);

	calendarScroll.setHorizontalScrollBarPolicy(
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	calendarScroll.setVerticalScrollBarPolicy(
		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

	this.calendarPanel.setScrollPane(calendarScroll);

	this.calendarPanel.computeHeight();

	final Dimension calendarDimension = new Dimension(
		this.getWidth(),
		this.getHeight());
	calendarScroll.getVerticalScrollBar()
		.setUnitIncrement(scrollUnit);
	calendarScroll.setSize(calendarDimension);
	calendarContainer.add(calendarScroll, strings[204]);

	JToolBar calendarToolBar = new JToolBar();
	calendarToolBar.setFloatable(false);

	JButton b = new JButton(strings[197]);

	b.addActionListener(ev -> {

	    final boolean passive = Controller.isPassive();

	    boolean switchedOff = false;
	    if (getController().isToggled()) {

		getController().setToggled(false);
		b.setText(strings[89]);

		switchedOff = !passive;
	    }
	    if (!switchedOff) {
		getController().setToggled(true);

		b.setText(strings[135]);
	    }

	    controller.refreshView(CalendarPanel.viewStart,
		    CalendarPanel.viewEnd,
		    CalendarPanel.viewStep,
		    CalendarPanel.viewMode,
		    CalendarPanel.viewZoom,
		    CalendarPanel.viewScope);

	    final int height = calendarPanel.computeHeight();

	    final Dimension d = new Dimension(this.getWidth(),
		    height);

	    calendarPanel.setPreferredSize(d);

	    this.repaint();
	});
	calendarToolBar.add(b);

	calendarContainer.add(calendarToolBar, strings[127]);

	this.calendarPanel.setPreferredSize(calendarDimension);

	taskPanel = null;

	this.controller.setTaskSelection((TaskSelection) null);

	taskPanel = new TaskPanel(this,
		null);

	JScrollPane taskPanelScroll = new JScrollPane(taskPanel);

	taskPanelScroll.setHorizontalScrollBarPolicy(
		ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	taskPanelScroll.setVerticalScrollBarPolicy(
		ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

	taskPanel.setScrollPane(taskPanelScroll);

	final int taskPanelHeight = this.taskPanel.computeHeight();

	final Dimension taskPanelSize = new Dimension(
		this.getWidth(),
		taskPanelHeight);

	taskPanelScroll.getVerticalScrollBar()
		.setUnitIncrement(scrollUnit);
	taskPanel.setPreferredSize(taskPanelSize);

	JToolBar buttonsHost = this.buildToolBar();

	JPanel containerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
	containerPanel.setLayout(new MigLayout("",
		strings[26],
		strings[190]));

	this.tabs = new JTabbedPane();

	int tabIndex = 0;

	if (Features.isFullEdition()) {
	    this.tabs.addTab(strings[28],
		    null,
		    calendarContainer,
		    strings[125]);

	    tabIndexes.put(strings[167],
		    tabIndex++);
	}

	if (Features.isFullEdition()) {
	    this.tabs.addTab(strings[0],
		    null,
		    tablePanel,
		    strings[70]);

	    tabIndexes.put(strings[205],
		    tabIndex++);
	}

	if (Features.isFullEdition()) {
	    this.tabs.addTab(strings[40],
		    null,
		    contactsPanel,
		    strings[109]);

	    tabIndexes.put(strings[202],
		    tabIndex++);

	    this.tabs.addTab(strings[105],
		    null,
		    notePanel,
		    strings[93]);

	    tabIndexes.put(strings[64],
		    tabIndex++);

	    this.tabs.addTab(strings[16],
		    null,
		    filesPanel,
		    strings[199]);

	    tabIndexes.put(strings[176],
		    tabIndex++);
	}

	this.tabs.addTab(strings[122],
		null,
		mediaPanel,
		strings[101]);

	tabIndexes.put(strings[203],
		tabIndex++);

	if (Features.hasArchive()) {
	    this.tabs.addTab(strings[166],
		    null,
		    archivePanel,
		    strings[90]);

	    tabIndexes.put(strings[50],
		    tabIndex++);
	}

	this.tabs.addTab(strings[56],
		null,
		linksPanel,
		strings[131]);

	tabIndexes.put(strings[12],
		tabIndex++);

	this.tabs.addTab(strings[41],
		null,
		eventsPanel,
		strings[75]);

	tabIndexes.put(strings[183],
		tabIndex++);

	if (Features.hasArchive()) {
	    this.tabs.addTab(strings[124],
		    null,
		    taskPanelScroll,
		    strings[91]);

	    tabIndexes.put(strings[163],
		    tabIndex++);
	}

	this.tabs.addTab(strings[152],
		null,
		tasksPanel,
		strings[116]);

	tabIndexes.put(strings[97],
		tabIndex++);

	this.tabs.addChangeListener(new MainTabListener(this));

	containerPanel.add(this.tabs, strings[82]);

	this.syncButton = ButtonFactory.createButton(null,
		strings[31],
		strings[31],
		strings[31],
		strings[31],
		strings[136],
		null,
		new FindAction(this,
			""),
		new LocalizedMessage(null,
			this.buildTitleSuffix()),
		32);

	this.syncButton.setSelected(false);

	containerPanel.add(this.syncButton,
		strings[38]);

	// Keyboard shortcuts
	Map<String, String> commands = new HashMap<>();

	commands.put(strings[141],
		this.lookupValue(strings[60]));
	commands.put(strings[140],
		this.lookupValue(strings[14]));
	commands.put(strings[20],
		this.lookupValue(strings[104]));
	commands.put(strings[46],
		this.lookupValue(strings[177]));
	commands.put(strings[181],
		this.lookupValue(strings[120]));
	commands.put(strings[78],
		this.lookupValue(strings[132]));

	Map<String, String> targets = new HashMap<>();

	targets.put(strings[60],
		this.lookupPath(strings[60]));
	targets.put(strings[14],
		this.lookupPath(strings[14]));
	targets.put(strings[104],
		this.lookupPath(strings[104]));
	targets.put(strings[177],
		this.lookupPath(strings[177]));
	targets.put(strings[120],
		this.lookupPath(strings[120]));
	targets.put(strings[132],
		this.lookupPath(strings[132]));

	long frameDelay4 = this.frameDelay / 1000000L;

	shortcutHandler = new ShortcutHandler(frameDelay4,
		commands,
		targets);

	shortcutHandler.addTargets(this.getController()
		.getFirstTarget(),
		this.getController()
			.getSecondTarget(),
		this.getController()
			.getThirdTarget());

	shortcutHandler.setCalendarPanel(this.getCalendarPanel());
	shortcutHandler.setTaskPanel(this.getTaskPanel());

	if (AppState.current()
		.getCache() != null) {

	    CacheState cacheState = CacheState.getInstance();

	    shortcutHandler.setCacheState(cacheState);
	}

	shortcutHandler.setDialog(
		ModifierListDialog.getInstance());

	// Assemble main window
	JPanel contentPanel = new JPanel();
	contentPanel.setLayout(new BorderLayout());

	contentPanel.add(strings[30],
		buttonsHost);
	contentPanel.add(strings[192],
		containerPanel);
	this.setContentPane(contentPanel);

	this.tabs.getSelectedIndex();

	this.setPreferredSize(new Dimension(this.getWidth(), 4000));
	this.setFocusable(true);

	this.requestFocusInWindow();

	if (!active) {
	    Counter.setCount(Counter.getCount() + 1);
	}
    }

    /**
     * Constructs title suffix.
     *
     * @return suffix.
     */
    final String buildTitleSuffix() {
	final boolean active = Controller.isActive();

	String sub = strings[142];

	String result = strings[143];
	result += strings[148];

	if (sub != null) {
	    result += strings[153];
	    result += sub;
	    result += strings[72];
	}

	matched: {
	    if (tabIndexes.containsKey(strings[167])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[167])) {

		result += strings[96];
		result += strings[53];
		result += strings[87];
		result += strings[57];
		result += strings[138];
		result += strings[61];
		result += strings[39];
		result += strings[1];

		result += strings[66];
		result += strings[61];
		result += strings[39];
		result += strings[44];

		result += strings[146];
		result += strings[180];
		result += strings[39];
		result += strings[85];

		result += strings[45];
		result += strings[39];
		result += strings[100];
		result += strings[174];
		result += strings[184];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[163])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[163])) {

		result += strings[196];
		result += strings[61];
		result += strings[39];
		result += strings[200];
		result += strings[22];
		result += strings[61];
		result += strings[39];
		result += strings[67];
		result += strings[133];
		result += strings[161];
		result += strings[39];
		result += strings[37];
		result += strings[5];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[205])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[205])) {

		result += strings[118];
		result += strings[103];
		result += strings[39];
		result += strings[179];
		result += strings[117];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[97])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[97])) {

		result += strings[159];
		result += strings[9];
		result += strings[39];
		result += strings[114];
		result += strings[47];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[202])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[202])) {

		result += strings[21];
		result += strings[86];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[64])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[64])) {

		result += strings[63];
		result += strings[35];
		result += strings[39];
		result += strings[201];
		result += strings[144];
		result += strings[39];
		result += strings[73];
		result += strings[15];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[176])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[176])) {

		result += strings[81];
		result += strings[79];
		result += strings[39];
		result += strings[150];
		result += strings[2];
		result += strings[39];
		result += strings[154];
		result += strings[188];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[183])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[183])) {

		result += strings[80];
		result += strings[34];
		result += strings[39];
		result += strings[7];
		result += strings[23];
		result += strings[39];
		result += strings[48];
		result += strings[33];
		result += strings[39];
		result += strings[128];
		result += strings[74];
		result += strings[39];
		result += strings[111];
		result += strings[3];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[12])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[12])) {

		result += strings[129];
		result += strings[186];
		result += strings[39];

		if (active) {
		    break matched;
		}
	    }

	    if (tabIndexes.containsKey(strings[203])
		    && tabs.getSelectedIndex() == tabIndexes.get(strings[203])) {

		result += strings[160];
		result += strings[27];
		result += strings[39];
	    }
	}

	result += strings[25];
	result += strings[149];
	return result;
    }

    /**
     * Constructs tool bar.
     *
     * @return tool bar.
     */
    private JToolBar buildToolBar() {

	JToolBar bar = new JToolBar(SwingConstants.HORIZONTAL);
	bar.setFloatable(false);

	this.alwaysOnTopButton = ButtonFactory.createRadioButton(null,
		strings[191],
		strings[112],
		strings[173],
		strings[164],
		strings[98],
		null,
		new SaveAction(
			this,
			"",
			this),
		new LocalizedMessage(strings[198]),
		32);

	this.alwaysOnTopButton.setSelected(this.isAlwaysOnTop());
	bar.add(this.alwaysOnTopButton);

	// Bar separator.
	JButton sep = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		"",
		"",
		"",
		"",
		"",
		"",
		null,
		null,
		32);

	sep.setEnabled(false);
	bar.add(sep);

	if (Features.isFullEdition()) {
	    String pack1;
	    pack1 = this.lookupValue(strings[6]);

	    String iconName2;
	    iconName2 = this.lookupPath(strings[18]);

	    JButton newNote = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    pack1,
		    pack1,
		    pack1,
		    pack1,
		    iconName2,
		    null,
		    new SaveFileAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[84]),
		    32);

	    bar.add(newNote);
	}

	if (!Features.isRestricted()) {

	    String pack4;
	    pack4 = this.lookupValue(strings[193]);

	    String iconName4;
	    iconName4 = this.lookupPath(strings[189]);

	    JButton importData;
	    importData = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    pack4,
		    pack4,
		    pack4,
		    pack4,
		    iconName4,
		    null,
		    new LoadFileAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[126]),
		    32);

	    bar.add(importData);
	}

	if (Features.isFullEdition()) {
	    String pack7;
	    pack7 = this.lookupValue(strings[178]);

	    String iconName7;
	    iconName7 = this.lookupPath(strings[107]);

	    JButton export1;
	    export1 = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    pack7,
		    pack7,
		    pack7,
		    pack7,
		    iconName7,
		    null,
		    new ExportAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[172]),
		    32);

	    bar.add(export1);
	}

	if (Features.isFullEdition()) {

	    String pack6;
	    pack6 = this.lookupValue(strings[95]);

	    String iconName6;
	    iconName6 = this.lookupPath(strings[170]);

	    JButton export;
	    export = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    pack6,
		    pack6,
		    pack6,
		    pack6,
		    iconName6,
		    null,
		    new ExportFileAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[121]),
		    32);

	    bar.add(export);
	}

	if (!Features.isRestricted()) {

	    String pack3;
	    pack3 = this.lookupValue(strings[168]);

	    String iconName3;
	    iconName3 = this.lookupPath(strings[62]);

	    JButton backup;
	    backup = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    pack3,
		    pack3,
		    pack3,
		    pack3,
		    iconName3,
		    null,
		    new BackupAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[94]),
		    32);

	    bar.add(backup);
	}

	if (Features.isFullEdition()) {
	    String pack1;
	    pack1 = this.lookupValue(strings[132]);

	    String iconName1;
	    iconName1 = this.lookupPath(strings[132]);

	    JButton open;
	    open = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    pack1,
		    pack1,
		    pack1,
		    pack1,
		    iconName1,
		    null,
		    new OpenAction(
			    this,
			    ""),
		    new LocalizedMessage(strings[52]),
		    32);

	    bar.add(open);

	    String viewerInvocationString = this.lookupValue(strings[169]);

	    String viewerResourceName = this.lookupPath(strings[195]);

	    JButton openInViewerButton;
	    openInViewerButton = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    viewerInvocationString,
		    viewerInvocationString,
		    viewerInvocationString,
		    viewerInvocationString,
		    viewerResourceName,
		    null,
		    new OpenInViewerAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[29]),
		    32);

	    bar.add(openInViewerButton);
	}

	if (Features.hasArchive()) {
	    String viewerInvocationString;
	    viewerInvocationString = this.lookupValue(strings[195]);

	    String viewerResourceName;
	    viewerResourceName = this.lookupPath(strings[195]);

	    JButton openInViewerButton;
	    openInViewerButton = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    viewerInvocationString,
		    viewerInvocationString,
		    viewerInvocationString,
		    viewerInvocationString,
		    viewerResourceName,
		    null,
		    new AssociateAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[171]),
		    32);

	    bar.add(openInViewerButton);

	    String viewerInvocationString2;
	    viewerInvocationString2 = this.lookupValue(strings[195]);

	    String viewerResourceName2;
	    viewerResourceName2 = this.lookupPath(strings[195]);

	    JButton openInViewerButton2;
	    openInViewerButton2 = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    viewerInvocationString2,
		    viewerInvocationString2,
		    viewerInvocationString2,
		    viewerInvocationString2,
		    viewerResourceName2,
		    null,
		    new AssociateViewerAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[102]),
		    32);

	    bar.add(openInViewerButton2);
	}

	final String pack7;
	pack7 = this.lookupValue(strings[113]);

	final String iconName7;
	iconName7 = this.lookupPath(strings[36]);

	final JButton newFolder = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		pack7,
		pack7,
		pack7,
		pack7,
		iconName7,
		null,
		new NewFolderAction(
			this,
			""),
		new LocalizedMessage(strings[69]),
		32);

	bar.add(newFolder);

	final String pack7rm;
	pack7rm = this.lookupValue(strings[54]);

	final String iconName7rm;
	iconName7rm = this.lookupPath(strings[123]);

	final JButton removeFolder = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		pack7rm,
		pack7rm,
		pack7rm,
		pack7rm,
		iconName7rm,
		null,
		new RemoveFolderAction(
			this,
			""),
		new LocalizedMessage(strings[110]),
		32);

	bar.add(removeFolder);

	if (!Features.isRestricted()) {

	    String settingsInvocationString;
	    settingsInvocationString = this.lookupValue(strings[157]);

	    String settingsResourceName;
	    settingsResourceName = this.lookupPath(strings[158]);

	    JButton settingsButton;
	    settingsButton = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    settingsInvocationString,
		    settingsInvocationString,
		    settingsInvocationString,
		    settingsInvocationString,
		    settingsResourceName,
		    null,
		    new SettingsAction(
			    this,
			    "",
			    this),
		    new LocalizedMessage(strings[8]),
		    32);

	    bar.add(settingsButton);
	}

	{
	    String openButtonString;
	    openButtonString = this.lookupValue(strings[60]);

	    String openButtonIconName;
	    openButtonIconName = this.lookupPath(strings[60]);

	    JButton openButton;
	    openButton = ButtonFactory.createButton(LocalizedMessage.EMPTY,
		    openButtonString,
		    openButtonString,
		    openButtonString,
		    openButtonString,
		    openButtonIconName,
		    null,
		    new OpenFileAction(
			    this,
			    ""),
		    new LocalizedMessage(strings[17]),
		    32);

	    bar.add(openButton);
	}
	return bar;
    }

    private static JButton createButton(String pack,
	    String label,
	    ActionListener a) {
	JButton b = new JButton(pack);
	b.setToolTipText(label);
	b.addActionListener(a);
	return b;
    }

    private boolean checkFlag(String name) {
	boolean state = controller.toggleFlag(name);

	if (calendarPanel != null) {
	    this.controller.refreshView(CalendarPanel.viewStart,
		    CalendarPanel.viewEnd,
		    CalendarPanel.viewStep,
		    CalendarPanel.viewMode,
		    CalendarPanel.viewZoom,
		    CalendarPanel.viewScope);
	}
	return state;
    }

    /**
     * Loads the file stored in the folder of the given entity.
     *
     * @param node an {@code Entity} object.
     * @return whether the file was read.
     */
    public boolean loadFile(@NonNull Entity node) {

	String Field_;
	Field_ = node.getFolder();
	Path stringPath;
	stringPath = Paths.get(Field_,
		strings[13]);

	File nodeFile;
	nodeFile = stringPath.toFile();

	if (!nodeFile.exists()) {
	    Log.logger.debug(strings[108] + nodeFile.getAbsolutePath());
	    return false;
	}

	try (FileInputStream fin = new FileInputStream(stringPath.toFile())) {

	    DataSource reader;
	    reader = new DataSource(fin);

	    if (calendarPanel != null) {

		StatusBar statusBar = StatusBar.getInstance();
		statusBar.show(statusBar.format(new Object[]{strings[4]}));

		this.loaded = this.controller.load(
			reader,
			null,
			node.getId());

		this.controller.refreshView(CalendarPanel.viewStart,
			CalendarPanel.viewEnd,
			CalendarPanel.viewStep,
			CalendarPanel.viewMode,
			CalendarPanel.viewZoom,
			CalendarPanel.viewScope);
	    }
	} catch (Exception e) {
	    Log.logger.error(strings[68] + Log.format(e));
	    return false;
	}
	return true;
    }

    @Override
    public void a(PanelEvent evt) {
	Calendar cal = controller.getCalendar();

	int hour = cal.get(Calendar.HOUR_OF_DAY);
	int minute = cal.get(Calendar.MINUTE);
	int second = cal.get(Calendar.SECOND);
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH);
	int day = cal.get(Calendar.DATE);

	this.calendarPanel.getCalendar()
		.set(year, month, day, hour, minute,
			second);

	int height;
	height = this.calendarPanel.computeHeight();

	Dimension eventRowDimension;
	eventRowDimension = new Dimension(
		this.getWidth(),
		height);

	calendarScroll.getVerticalScrollBar()
		.setUnitIncrement(scrollUnit);
	this.calendarPanel.setPreferredSize(eventRowDimension);

	this.calendarPanel.revalidate();
    }

    @Override
    public void c(PanelEvent evt) {
    }

    @Override
    public void d(PanelEvent evt) {
    }

    @Override
    public void f(PanelEvent evt) {
    }

    @Override
    public void g(PanelEvent evt) {
    }

    @Override
    public void h(PanelEvent evt) {
    }

    @Override
    public void v(PanelEvent evt) {
    }

    @Override
    public void w(PanelEvent evt) {
    }

    @Override
    public void b(PanelEvent evt) {
	Calendar cal = controller.getCalendar();
	if (cal == null) {
	    cal = Calendar.getInstance();
	}

	int hour;
	hour = cal.get(Calendar.HOUR_OF_DAY);

	int minute;
	minute = cal.get(Calendar.MINUTE);

	int second;
	second = cal.get(Calendar.SECOND);

	int year;
	year = cal.get(Calendar.YEAR);

	int month;
	month = cal.get(Calendar.MONTH);

	int day;
	day = cal.get(Calendar.DATE);

	this.calendarPanel.getCalendar()
		.set(year,
			month,
			day,
			hour,
			minute,
			second);

	int height;
	height = this.calendarPanel.computeHeight();

	Dimension eventRowDimension;
	eventRowDimension = new Dimension(
		this.getWidth(),
		height);

	calendarScroll.getVerticalScrollBar()
		.setUnitIncrement(scrollUnit);
	this.calendarPanel.setPreferredSize(eventRowDimension);

	this.calendarPanel.revalidate();
    }

    @Override
    public void i(PanelEvent evt) {
    }

    @Override
    public void j(PanelEvent evt) {
    }

    @Override
    public void l(PanelEvent evt) {
    }

    @Override
    public void m(PanelEvent evt) {
    }

    @Override
    public void n(PanelEvent evt) {
    }

    @Override
    public void o(PanelEvent evt) {
    }

    @Override
    public void k(PanelEvent evt) {
    }

    @Override
    public void e(PanelEvent evt) {
    }

    @Override
    public void p(PanelEvent evt) {
    }

    @Override
    public void q(PanelEvent evt) {
    }

    @Override
    public void r(PanelEvent evt) {
    }

    @Override
    public void s(PanelEvent evt) {
    }

    @Override
    public void t(PanelEvent evt) {
    }

    @Override
    public void u(PanelEvent evt) {
    }

    @Override
    public void i(ChangeEvent evt) {
    }

    @Override
    public void j(ChangeEvent evt) {
    }

    @Override
    public void a(SelectionEvent evt) {
    }

    @Override
    public void a(ModelEvent e) {
    }

    @Override
    public void b(SelectionEvent evt) {
	Entity node;
	node = (Entity) evt.getProperties()
		.get(strings[76]);
	if (node == null) {
	    return;
	}

	this.loadFile(node);
    }

    @Override
    public void c(SelectionEvent evt) {
    }

    /**
     * Hands a command over to the event bus.
     *
     * @param command a {@code Definition} object.
     */
    public static void dispatch(Definition command) {

	final boolean passive = Controller.isPassive();

	EventBus bus = EventBus.getInstance();

	if (bus == null) {
	    return;
	}

	if (command instanceof ClassKind) {
	    bus.register((Command) command);

	    if (bus.getTarget() == null) {
		return;
	    }
	    bus.dispatchKind((ClassKind) command,
		    bus.getTarget(),
		    null);

	    if (!passive) {
		return;
	    }
	}
	if (!(command instanceof Document3)) {
	    return;
	}
	if (bus.getTarget() == null) {
	    return;
	}
	bus.dispatchDocument((Document3) command,
		bus.getTarget());
    }

	/** Shows what an item (a scene node, a resource) is: its description in a message. */
	public static void handleEvent(Object item) {
		javax.swing.JOptionPane.showMessageDialog(getInstance(), String.valueOf(item),
				item == null ? "" : item.getClass().getSimpleName(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}
}
