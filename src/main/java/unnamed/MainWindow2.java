/*
 * Builds a main frame that shows a tree table of scan results under a filter panel, with a toolbar
 * of three toggle buttons and an export button. When Preferences.splitView is set, a scene view
 * sits beside the table in a split pane. The constructor creates a ScanController, registers it
 * with the EventBus and the sessions, and builds the table from Preferences and column settings.
 * Selection events store the selected item and its parent, and refreshSelection sends the ones the
 * include flags allow to the scene view. Settings events queue clear, loading and progress tasks
 * on the Swing event thread. A static initializer decodes the display and layout strings, and a
 * static arguments array changes several branches whenever it is non-null.
 */
package unnamed;

import d.EdgeMode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

public class MainWindow2 extends JFrame implements SettingsListener, FileChooserListener, ActionMarker, PanelListener {
    public static final double HALF = 0.5;
    public static final int ZERO_FLAG = 0;
    /**
     * Holds the most recently constructed window; it is null until the first constructor call.
     */
    private static MainWindow2 instance;
    private WalkViewer scanView;
    /**
     * Written only by setSelection, so it is either a selectable ClassKind or null.
     */
    ClassKind selected;
    /**
     * Kept in step with selected by setSelection: it is null whenever selected is null.
     */
    private ClassKind selectedParent;
    public ScanController controller;
    EventBus owner;
    LogCollector viewState;
    private String title;
    ProgressDialog pendingObservers;
    /**
     * Gates isNavigationKey; it starts false in the constructor.
     */
    boolean arrowKeysEnabled;
    long lastUpdate;
    private CountedMap settings;
    private JRadioButton firstToggle;
    private JRadioButton secondToggle;
    private JRadioButton thirdToggle;
    /**
     * These three flags decide what refreshSelection adds to the scene view and set the toolbar
     * toggles' starting state; all three start true.
     */
    private boolean includeSelection;
    private boolean autoHide;
    private boolean includeParent;
    /**
     * Shared by all windows. It is null after class init and set to a four-slot array by the
     * constructor when Counter.getCount() is zero; a non-null value alters branches in the
     * constructor, setVisible and onSettingsChanged.
     */
    private static String[] arguments;

    public static MainWindow2 getInstance() {
        return instance;
    }

    public ClassKind getSelected() {
        return this.selected;
    }

    public EventBus getEventBus() {
        return this.owner;
    }

    public String getWindowTitle() {
        return this.title;
    }

    public boolean isIncludeSelection() {
        return includeSelection;
    }

    public boolean isAutoHide() {
        return autoHide;
    }

    public boolean isIncludeParent() {
        return includeParent;
    }

    public void setIncludeSelection(boolean includeSelection) {
        this.includeSelection = includeSelection;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setIncludeParent(boolean includeParent) {
        this.includeParent = includeParent;
    }

    /**
     * Fields are first reset to defaults, then owner, title and settings are replaced by the
     * arguments; request is not read. The controller is created, registered and attached before
     * its root is read for the tree model.
     */
    public MainWindow2(EventBus owner, CountedMap request, String title, CountedMap settings) {
        this.owner = null;
        this.viewState = new LogCollector();
        this.title = "";
        this.pendingObservers = new ProgressDialog();
        this.arrowKeysEnabled = false;
        this.settings = new CountedMap();
        this.firstToggle = null;
        this.secondToggle = null;
        this.thirdToggle = null;
        this.includeSelection = true;
        this.autoHide = true;
        this.includeParent = true;
        ConnectionOptions options = AppContext2.getConnection().getOptions();
        Log.logger.info(strings[13]);
        // Assigned before the listeners and controller are set up, so getInstance already returns
        // this window while construction is still running.
        instance = this;
        setAlwaysOnTop(false);
        this.owner = owner;
        this.title = title;
        this.settings = settings;
        addWindowFocusListener(new WindowFocusHandler(this));
        URL iconUrl = ResourceLocator.resolveUrl(strings[5]);
        setIconImage(Toolkit.getDefaultToolkit().getImage(iconUrl));
        this.controller = new ScanController(this.owner, this);
        this.owner.register(this.controller);
        AppContext4.getSession().register((SessionListener) this.controller);
        this.controller.attach(this);
        // The local copy shadows the static field, so later branches in the constructor use this
        // snapshot.
        String[] arguments = getArguments();
        this.controller.attach(options);
        TreeNode rootNode = controller.getRoot();
        String[] columnNames = Preferences.getNames();
        String str = "";
        if (columnNames != null) {
            // With arguments null, each pass checks the index before appending one name and a
            // newline. For example, names x and y produce "x\ny\n", and the loop stops once the
            // index reaches the length.
            int columnIndex = 0;
            // without arguments the bounds are checked before the first name is appended
            boolean checkBounds = arguments == null;
            while (true) {
                if (checkBounds) {
                    if (columnIndex >= columnNames.length) {
                        break;
                    }
                    checkBounds = false;
                } else {
                    String string = columnNames[columnIndex];
                    str += string + "\n";
                    columnIndex++;
                    checkBounds = true;
                }
            }
        }
        Log.logger.info(strings[25] + str);
        boolean flag = Preferences.isFlagSet();
        int maxRows = Preferences.getLimit();
        // Visible columns and widths are both keyed by the same column names that were logged
        // above.
        CountedMap visibleColumns = ColumnLoader.loadColumns(columnNames);
        CountedMap widths = ColumnLoader.loadWidths(columnNames);
        ArrayList tableItems = Preferences.getItems();
        CountedMap tableSettings = Preferences.getSettings();
        ExpansionController expansionController = new ExpansionController(rootNode, columnNames);
        expansionController.addTreeModelListener(new TreeListener());
        PageTreeTable tt = new PageTreeTable(this.controller, expansionController, this.settings, flag, maxRows, visibleColumns, widths, tableItems, tableSettings);
        this.controller.attach(tt);
        AppContext2.getSession().register(tt);
        // The table's update mode follows the owner's current mode.
        tt.setUpdating(this.owner.getMode());
        tt.setAutoCreateRowSorter(true);
        String[] grList = this.owner.getNames();
        String regex = Preferences.getSplitPattern();
        if (regex != null) {
            // Each group name is split on the pattern and the pieces are flattened in order; for
            // example, "a;b" with ";" becomes "a" and "b".
            grList = Arrays.stream(grList).flatMap(name -> Arrays.stream(name.split(regex))).toArray(String[]::new);
        }
        FilterPanel ftp = new FilterPanel(this.owner, grList);
        ftp.bindTable(tt);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(ftp, strings[2]);
        panel.add(new JScrollPane(tt), strings[15]);
        JToolBar toolBar = createToolBar();
        getContentPane().add(strings[21], toolBar);
        if (Preferences.splitView) {
            initScanView();
            // 1 is HORIZONTAL_SPLIT, so the table is on the left and the scene view on the right.
            // The divider starts at 60% of the width, and the left side gets 25% of any extra
            // space on resize.
            JSplitPane splitPanel = new JSplitPane(1, panel, this.scanView);
            splitPanel.setOneTouchExpandable(true);
            splitPanel.setDividerLocation(0.6);
            splitPanel.setResizeWeight(0.25);
            getContentPane().add(strings[7], splitPanel);
            // Adding the panel again under the same layout key takes it out of the split pane,
            // because a Swing component has only one parent, and puts it straight into the content
            // pane.
            if (arguments != null) {
                getContentPane().add(strings[7], panel);
            }
        } else {
            getContentPane().add(strings[7], panel);
        }
        setTitle(LocalizedMessage.format(strings[3], new Object[0]));
        // 2 is DISPOSE_ON_CLOSE.
        setDefaultCloseOperation(2);
        pack();
        // pack lays out the preferred sizes first; this fixed 1300x800 size then replaces the
        // packed size.
        setSize(1300, 800);
        setLocationRelativeTo(owner.getWindow());
        // Only when the counter is zero does this set the shared arguments array, which from then
        // on changes what setVisible and onSettingsChanged do for every window.
        if (Counter.getCount() == 0) {
            setArguments(new String[4]);
        }
    }
    
    /**
     * Builds the scene view for split mode: manual layout, three resolutions each passed to
     * setResolutionEnabled with false, grid, rulers and labels off, and snapping and auto-fit on.
     * The 20x20 minimum size lets the split pane shrink it that far. The view, its layer provider
     * and a WalkMarkListener are registered so the view receives events.
     */
    private void initScanView() {
        this.scanView = new SceneWalkViewer(this, this.owner, LayoutMode.MANUAL, true, null);
        this.scanView.saveSetting(strings[22]);
        this.scanView.setCompact(false);
        this.scanView.setResolutionEnabled(Resolution.SCAN, false, true);
        this.scanView.setResolutionEnabled(Resolution.UHD, false, true);
        this.scanView.setResolutionEnabled(Resolution.SCANUHD, false, true);
        this.scanView.setShowGrid(false);
        this.scanView.setRulers(false);
        this.scanView.setSnap(true);
        this.scanView.setLabels(false);
        this.scanView.setMinimumSize(new Dimension(20, 20));
        this.scanView.setLabelText(strings[12]);
        this.scanView.setToolTipText(strings[9]);
        this.scanView.setAutoFit(true);
        // The cast selects the ChangeListener2 overload of register; the same view is registered
        // again below through another overload.
        this.owner.register((ChangeListener2) this.scanView);
        this.scanView.getLayers().setDefaultStyle(Style.ESON);
        this.scanView.getLayers().setVisibleLayers(false);
        this.owner.register(this.scanView.getLayers().getProvider());
        this.owner.register(this.scanView);
        WalkMarkListener viewListener = new WalkMarkListener(this.scanView);
        // This listener goes on the shared bus, not on the owner's bus.
        EventBus.getShared().register(viewListener);
    }

    /**
     * Clears the highlight that the layer provider holds for the node's connection. Nothing
     * happens without a scan view, with a null node, or when no state is found.
     */
    private void clearHighlight(ClassKind node) {
        if (this.scanView == null) {
            return;
        }
        if (node != null) {
            HighlightState nodeHighlight;
            if ((nodeHighlight = this.scanView.getLayers().getProvider().findNode(node.getConnection())) != null) {
                nodeHighlight.clear();
            }
        }
    }

    /**
     * Replaces any highlight for the node. It clears the state, and if the node's shape group is
     * valid it scales the group to 0.5. When an edge for the connection exists and has links, it
     * also applies an isolation effect in ISOLATE mode and adds it to the state.
     */
    private void applyHighlight(ClassKind node) {
        if (this.scanView == null) {
            return;
        }
        if (node != null) {
            HighlightState nodeHighlight;
            if ((nodeHighlight = this.scanView.getLayers().getProvider().findNode(node.getConnection())) != null) {
                nodeHighlight.clear();
                final Group2 group = node.getShape();
                if (Group2.isValid(group)) {
                    group.setScale(0.5);
                    final Edge edge;
                    if ((edge = Edge.find(group, node.getConnection())) != null && edge.hasLinks()) {
                        final IsolationEffect isolationEffect = new IsolationEffect(node.getConnection().getKey(), null, true, MainWindow2.strings[1]);
                        isolationEffect.apply(edge, EdgeMode.ISOLATE);
                        nodeHighlight.addEffect(isolationEffect, true);
                    }
                }
            }
        }
    }

    public void dispatch(final ProjectFile file) {
        // Project files reach the scene view only in split view; otherwise they are dropped.
        if (this.scanView != null) {
            this.scanView.handleProject(file);
        }
    }

    public void showPanel(final boolean b) {
        final ConnectionSettings connection = AppContext2.getConnection();
        // Only when showing and a scan view exists is the view given setHidden(true) and the
        // current connection settings, before the frame itself becomes visible; hiding leaves the
        // view untouched.
        if (b && this.scanView != null) {
            this.scanView.setHidden(b);
            this.scanView.applyConnectionSettings(connection);
        }
        this.setVisible(b);
    }

    /**
     * Builds a horizontal, non-floatable bar with two etched groups. The first holds three radio
     * buttons, each bound to its own action and selected from its flag, and the second holds one
     * export button. All of them share one tooltip and the size argument 26.
     */
    private JToolBar createToolBar() {
        final JToolBar toolBarGroup = new JToolBar(0);
        toolBarGroup.setFloatable(false);
        final String toolTipText = MainWindow2.strings[23];
        final JToolBar toolBarPanel = new JToolBar();
        toolBarPanel.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        final JRadioButton createRadioButton = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, strings[18], strings[26], strings[26], strings[26], toolTipText, null, new FlagToggleAction(this, ""), null, 26);
        toolBarPanel.add(createRadioButton);
        this.firstToggle = createRadioButton;
        this.firstToggle.setSelected(this.isIncludeSelection());
        final JRadioButton createRadioButton2 = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, strings[8], strings[8], strings[8], strings[8], toolTipText, null, new ToggleAction(this, ""), null, 26);
        toolBarPanel.add(createRadioButton2);
        this.secondToggle = createRadioButton2;
        this.secondToggle.setSelected(this.isAutoHide());
        final JRadioButton createRadioButton3 = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, strings[11], strings[14], strings[20], strings[0], toolTipText, null, new SecondFlagToggleAction(this, ""), null, 26);
        toolBarPanel.add(createRadioButton3);
        this.thirdToggle = createRadioButton3;
        this.thirdToggle.setSelected(this.isIncludeParent());
        toolBarGroup.add(toolBarPanel);
        toolBarGroup.addSeparator();
        final JToolBar toolBar2 = new JToolBar();
        toolBar2.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        final ExportTableAction scanAction = new ExportTableAction(this, "");
        toolBar2.add(ButtonFactory.createButton(null, ButtonFactory.listOf(new String[]{strings[19]}), toolTipText, null, scanAction, null, 26));
        toolBarGroup.add(toolBar2);
        toolBarGroup.addSeparator();
        toolBarGroup.invalidate();
        return toolBarGroup;
    }

    @Override
    public void onSettingsChanged(final SettingsEvent settingsEvent) {
        final CountedMap map = settingsEvent.getValues();
        final SettingValue value = (SettingValue) map.get(MainWindow2.strings[6]);
        ((Integer) map.get(MainWindow2.strings[27])).intValue();
        final String[] arguments = getArguments();
        final int mode = (Integer) map.get(MainWindow2.strings[16]);
        ((Integer) map.get(MainWindow2.strings[10])).intValue();
        final double doubleValue = (Double) map.get(MainWindow2.strings[4]);
        if (this.pendingObservers != null) {
            // In mode 3, a ClearTask is queued; if arguments is null the method stores the
            // fraction and returns before the loading and progress tasks. In any other mode only
            // those two tasks are queued.
            if (mode == 3) {
                SwingUtilities.invokeLater(new ClearTask(this));
                if (arguments == null) {
                    map.put(MainWindow2.strings[17], Double.valueOf(doubleValue));
                    return;
                }
            }
            SwingUtilities.invokeLater(new ShowLoadingTask(this));
            // The fraction becomes a percentage, for example 0.75 gives (int) 75.0 = 75.
            SwingUtilities.invokeLater(new ProgressTask(this, (int) (100.0 * doubleValue)));
        }
        map.put(MainWindow2.strings[17], Double.valueOf(doubleValue));
    }

    @Override
    public void setVisible(final boolean b) {
        final String[] arguments = getArguments();
        if (b) {
            EventBus.getShared().register(this);
            if (arguments != null) {
                EventBus.getShared().unregister(this);
            }
        } else {
            EventBus.getShared().unregister(this);
        }
        super.setVisible(b);
    }

    @Override
    public boolean isNavigationKey(final KeyEvent keyEvent) {
        // The codes are KeyEvent's VK_HOME (36), VK_END (35), VK_LEFT/UP/RIGHT/DOWN (37–40). Every
        // key returns false while arrowKeysEnabled is off.
        if (this.arrowKeysEnabled) {
            switch (keyEvent.getKeyCode()) {
                case 36:
                case 35:
                case 39:
                case 37:
                case 38:
                case 40: {
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
        return false;
    }

    public void setSelection(final ClassKind selected) {
        // A null or non-selectable item clears the selection. The parent is taken from the item
        // kept here, and the refresh always runs with changed set to true.
        this.selected = ((selected != null && selected.isSelectable()) ? selected : null);
        this.selectedParent = ((this.selected != null) ? this.selected.getParentKind() : null);
        this.refreshSelection(true);
    }
    
    public void refreshSelection(final boolean changed) {
        if (this.scanView == null) {
            return;
        }
        // For example, with includeSelection true and includeParent false, only the selected item
        // is sent. With no selection the set is empty and the app-wide connection is used instead.
        final Set set = new HashSet<>();
        if (this.selected != null) {
            if (this.includeSelection) {
                set.add(this.selected);
            }
            if (this.includeParent && this.selectedParent != null) {
                set.add(this.selectedParent);
            }
        }
        final ConnectionSettings connection = (this.selected != null) ? this.selected.getConnection() : AppContext2.getConnection();
        this.scanView.applySelection(set, connection, false);
        if (changed) {
            this.scanView.getLayers().setChanged(true);
        }
    }

    @Override
    public void onSelectionEvent(final ChangeEvent2 changeEvent2) {
        final ViewEventType type = changeEvent2.getType();
        switch (type) {
            case SELECTION_CHANGED:
                // Only the item Checks.firstOf picks from the selected items is used; every other
                // event type is ignored.
                this.setSelection(Checks.firstOf(changeEvent2.getSelectedItems()));
                break;
            default:
                break;
        }
    }

    /**
     * These PanelListener callbacks do nothing here.
     */
    @Override
    public void onOpened(final PanelEvent panelEvent) {
    }

    @Override
    public void onClosed(final PanelEvent panelEvent) {
    }

    @Override
    public void onResized(final PanelEvent panelEvent) {
    }

    @Override
    public void onMoved(final PanelEvent panelEvent) {
    }

    @Override
    public void onChanged(final PanelEvent panelEvent) {
    }

    /**
     * The field is static, so this changes behaviour for every MainWindow2, not just one.
     */
    public static void setArguments(final String[] arguments) {
        MainWindow2.arguments = arguments;
    }
    
    public static String[] getArguments() {
        return MainWindow2.arguments;
    }
    
    /**
     * Set from entry 24 of the decoded table at the end of the static initializer.
     */
    public static final String DEFAULT_KEY;
    private static final String[] strings;

    static {
        // Decodes 28 strings that are addressed by fixed index throughout the class, for log text,
        // layout keys, labels and settings keys.
        final String[] decoded = new String[28];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0012';
        // Runs before strings is assigned; arguments starts out null.
        setArguments((String[]) null);
        // The index starts at -1 because each read pre-increments it past a length char. The first
        // part's length comes from partLength, and each later length is the char just before its
        // part.
        int index = -1;
        int key = 50;
        boolean secondBlock = false;
        // two packed blocks, each a sequence of length-prefixed XOR-encoded parts
        while (true) {
            final char[] chars = packed.substring(++index, index + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 13;
                        break;
                    case 1:
                        mask = 51;
                        break;
                    case 2:
                        mask = 111;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 73;
                        break;
                    case 5:
                        mask = 120;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                // Each char is XORed with key ^ mask; for example, in the first block position 1
                // uses 50 ^ 51 = 1.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a part, the index points at the next length char. At the end of the first
            // block, decoding switches to the second block with key 126 and a starting length of
            // 17, and it stops after the second block.
            if ((index += partLength) < packedLength) {
                partLength = packed.charAt(index);
                continue;
            }
            if (secondBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            partLength = '\u0011';
            index = -1;
            key = 126;
            secondBlock = true;
        }
        strings = decoded;
        DEFAULT_KEY = strings[24];
    }
}
