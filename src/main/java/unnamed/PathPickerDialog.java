package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

public class PathPickerDialog extends JDialog implements MouseListener, KeyHandler {

    private static final String defaultIconName;
    private static final long serialVersionUID = 1L;
    private static final String[] strings;

    // decodes the string table; the first part uses key 11, the second key 70
    static {
        String[] decoded = new String[71];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\t';
        int pos = -1;
        int key = 11;
        boolean secondPart = false;
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 48;
                        break;
                    case 1:
                        mask = 63;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 47;
                        break;
                    case 4:
                        mask = 90;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0005';
            pos = -1;
            key = 70;
            secondPart = true;
        }
        strings = decoded;
        defaultIconName = PathPickerDialog.strings[30];
    }

    private final AppContext3 projectManager;
    private final ResourceLocator fileSystem;
    private final AppContext preferences;
    @NonNull
    private Path selectedPath = BasePaths.defaultPath;
    private boolean confirmed = false;
    private TreeTable treeTable = null;
    private JPanel tableContainer = null;
    private final ButtonGroup sizeGroup = new ButtonGroup();
    private JTextField pathField;
    @Nullable2
    private CurrentItem currentItem;
    private JRadioButton smallRadio;
    private JRadioButton mediumRadio;
    private JRadioButton largeRadio;
    private JLabel infoLabel;
    private JLabel nameLabel;
    private JLabel pathLabel;
    private FilterPanel treeBrowser = null;

    ActionListener cancelListener = e -> cancel();

    public PathPickerDialog(@Nullable2 Window parentDialog,
                            @NonNull AppContext3 projectManager,
                            @NonNull AppContext appContext,
                            @NonNull ResourceLocator resourceLocator,
                            @Nullable2 CurrentItem newCurrentItem) {
        super(parentDialog, Dialog.ModalityType.APPLICATION_MODAL);
        this.fileSystem = Objects.requireNonNull(resourceLocator);
        this.projectManager = Objects.requireNonNull(projectManager);
        this.preferences = Objects.requireNonNull(appContext);
        this.currentItem = newCurrentItem;
    }

    public PathPickerDialog build() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        setIconImage(defaultToolkit.getImage(PathPickerDialog.class.getResource(PathPickerDialog.strings[1])));
        setTitle(SwingLocalizedMessage.getMarked(PathPickerDialog.strings[49]));
        addWindowListener(new WindowCloseListener(this));
        ProjectModel projectModel =
                projectManager.getProjectModel();
        ExpansionController treeTableModel = createTreeTable(projectModel);
        KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(cancelListener, escStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setBounds(100, 100, 700, 600);
        getContentPane().setLayout(new MigLayout(PathPickerDialog.strings[17], PathPickerDialog.strings[34], PathPickerDialog.strings[9]));
        getContentPane().add(createPathPanel(), PathPickerDialog.strings[56]);
        getContentPane().add(createTablePanel(), PathPickerDialog.strings[38]);
        if (currentItem != null) {
            TreeNode3 selectedNode = projectModel.findNode(currentItem.getItemId());
            ResultNode r = treeTableModel.findNode(selectedNode, null);
            treeTable.selectResult(r);
            refreshInfo();
        }
        return this;
    }

    private JPanel createPathPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(PathPickerDialog.strings[17], PathPickerDialog.strings[8], PathPickerDialog.strings[50]));
        pathField = new JTextField();
        pathField.setEditable(false);
        panel.add(pathField, PathPickerDialog.strings[25]);
        JButton openButton = new JButton();
        openButton.setIcon(IconLoader.loadIconFromFile(PathPickerDialog.strings[30], PathPickerDialog.strings[16], 24));
        openButton.setMaximumSize(new Dimension(30, 30));
        (openButton).addActionListener(event -> FileOpener.open(getSelectedPath().toFile()));
        openButton.setToolTipText(
                LocalizedMessage.format(PathPickerDialog.strings[51]));
        panel.add(openButton, PathPickerDialog.strings[70]);
        return panel;
    }

    private JPanel createTablePanel() {
        JPanel tablePanel = new JPanel();
        tablePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        tablePanel.setLayout(new MigLayout("", PathPickerDialog.strings[42], PathPickerDialog.strings[27]));
        tablePanel.add(createTreePanel(), PathPickerDialog.strings[56]);
        createTableScroll();
        tablePanel.add(tableContainer, PathPickerDialog.strings[48]);
        tablePanel.add(createInfoPanel(), PathPickerDialog.strings[53]);
        tablePanel.add(createSizePanel(), PathPickerDialog.strings[3]);
        return tablePanel;
    }

    private JPanel createTreePanel() {
        JPanel treePanel = new JPanel();
        treePanel.setLayout(new MigLayout(PathPickerDialog.strings[17], PathPickerDialog.strings[20], PathPickerDialog.strings[37]));
        treeBrowser = new FilterPanel(projectManager, TreeTable.DEFAULT_FILTER);
        treeBrowser.bindTable(treeTable);
        treePanel.add(treeBrowser, PathPickerDialog.strings[13]);
        return treePanel;
    }

    private void createTableScroll() {
        tableContainer = new JPanel();
        tableContainer.setLayout(new MigLayout(PathPickerDialog.strings[17], PathPickerDialog.strings[18], PathPickerDialog.strings[34]));
        JScrollPane scrollPane = new JScrollPane(treeTable);
        treeTable.setHorizontalScrollEnabled(true);
        tableContainer.add(scrollPane, PathPickerDialog.strings[52]);
        treeTable.addMouseListener(new TableMouseHandler(this));
    }

    private JPanel createInfoPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel.setLayout(new MigLayout(PathPickerDialog.strings[45], PathPickerDialog.strings[55], PathPickerDialog.strings[61]));
        nameLabel = new JLabel(PathPickerDialog.strings[23]);
        nameLabel.setFont(new Font(PathPickerDialog.strings[46], Font.BOLD, 11));
        panel.add(nameLabel, PathPickerDialog.strings[24]);
        pathLabel = new JLabel(PathPickerDialog.strings[0]);
        pathLabel.setFont(new Font(PathPickerDialog.strings[64], Font.ITALIC, 10));
        panel.add(pathLabel, PathPickerDialog.strings[28]);
        infoLabel = new JLabel(LocalizedMessage.format(PathPickerDialog.strings[19]));
        infoLabel.setHorizontalAlignment(0);
        panel.add(infoLabel, PathPickerDialog.strings[29]);
        JPanel buttonPanel = createButtonPanel();
        panel.add(buttonPanel, PathPickerDialog.strings[33]);
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout(PathPickerDialog.strings[39], PathPickerDialog.strings[43], PathPickerDialog.strings[65]));
        String cancelMessage = PathPickerDialog.strings[66];
        JButton cancelButton = new JButton(LocalizedMessage.format(hasCurrentItem() ? PathPickerDialog.strings[11]
                : cancelMessage));
        if (hasCurrentItem()) {
            cancelButton.setIcon(IconLoader.loadIconFromFile(PathPickerDialog.strings[57], PathPickerDialog.strings[22], 16));
        }
        buttonPanel.add(cancelButton, PathPickerDialog.strings[2]);
        cancelButton.addActionListener(event -> cancel());
        cancelButton.setActionCommand(PathPickerDialog.strings[47]);
        if (hasCurrentItem()) {
            JButton okButton = new JButton(LocalizedMessage.format(PathPickerDialog.strings[41]));
            okButton.setIcon(IconLoader.loadIconFromFile(PathPickerDialog.strings[30], PathPickerDialog.strings[26], 16));
            buttonPanel.add(okButton, PathPickerDialog.strings[7]);
            okButton.addActionListener(event -> confirm());
            okButton.setActionCommand(PathPickerDialog.strings[4]);
            getRootPane().setDefaultButton(okButton);
        }
        return buttonPanel;
    }

    private JPanel createSizePanel() {
        JPanel sizePanel = new JPanel();
        sizePanel.setLayout(new MigLayout(PathPickerDialog.strings[69], PathPickerDialog.strings[14], PathPickerDialog.strings[44]));
        JLabel sizeLabel = new JLabel(SwingLocalizedMessage.getMarked(PathPickerDialog.strings[12]));
        sizePanel.add(sizeLabel, PathPickerDialog.strings[21]);
        smallRadio = new JRadioButton(SwingLocalizedMessage.getMarked(PathPickerDialog.strings[36]));
        smallRadio.addActionListener(event -> updateRowHeight());
        smallRadio.setSelected(true);
        sizeGroup.add(smallRadio);
        sizePanel.add(smallRadio, PathPickerDialog.strings[40]);
        mediumRadio = new JRadioButton(SwingLocalizedMessage.getMarked(PathPickerDialog.strings[67]));
        mediumRadio.addActionListener(event -> updateRowHeight());
        sizeGroup.add(mediumRadio);
        sizePanel.add(mediumRadio, PathPickerDialog.strings[68]);
        largeRadio = new JRadioButton(SwingLocalizedMessage.getMarked(PathPickerDialog.strings[59]));
        largeRadio.addActionListener(event -> updateRowHeight());
        sizeGroup.add(largeRadio);
        sizePanel.add(largeRadio, PathPickerDialog.strings[31]);
        return sizePanel;
    }

    final boolean hasCurrentItem() {
        if (currentItem != null)
            return true;
        else
            return false;
    }

    public final TreeNode3 showDialog() {
        try {
            confirmed = false;
            initView();
            refreshFromPathField();
            setLocationRelativeTo(getParent());
            EventBus.getInstance().register(this);
            tableContainer.requestFocus();
            setVisible(true);
        } catch (Exception e) {
            Log.logger.error(PathPickerDialog.strings[15], e.getMessage());
        }
        return confirmed ? getResult() : null;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public TreeNode3 getResult() {
        return treeTable.getSelectedNode();
    }

    @NonNull
    protected Path getSelectedPath() {
        String text = pathField.getText();
        return Paths.get(text);
    }

    private boolean setPathText(@Nullable2 String defaultSelection) {
        if (defaultSelection != null) {
            pathField.setText(defaultSelection);
            return true;
        }
        return false;
    }

    public boolean refreshFromPathField() {
        Path p = getSelectedPath();
        if (p.equals(selectedPath)) {
            return true;
        }
        File dir = p.toFile();
        if (dir.exists()) {
            return selectPath(dir.toPath());
        }
        return false;
    }

    public boolean selectPath(Path selectedPath) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        loadFromPath(selectedPath);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        return true;
    }

    private void initView() {
        try {
            restoreSelection();
            updateRowHeight();
        } catch (Exception e) {
            Log.logger.error(PathPickerDialog.strings[5], e.getMessage());
        }
    }

    private String getSelectedSize() {
        String viewMode;
        if (smallRadio.isSelected()) {
            viewMode = PathPickerDialog.strings[54];
        } else if (largeRadio.isSelected()) {
            viewMode = PathPickerDialog.strings[60];
        } else {
            viewMode = PathPickerDialog.strings[10];
        }
        return viewMode;
    }

    private void saveSelection() {
        String selectedItem = getSelectedSize();
        preferences.setViewMode(selectedItem);
    }

    private void updateRowHeight() {
        int rowHeight = 20;
        if (smallRadio.isSelected()) {
            rowHeight = 16;
        } else if (largeRadio.isSelected()) {
            rowHeight = 26;
        }
        treeTable.setRowHeight(rowHeight + rowHeight / 2);
    }

    private void restoreSelection() {
        Entity newEntity = AppContext4.current().getEntity();
        setPathText(preferences.getSavedPath(newEntity));
        String previous = preferences.getViewMode();
        if (previous.equals(PathPickerDialog.strings[63])) {
            smallRadio.setSelected(true);
            return;
        }
        if (previous.equals(PathPickerDialog.strings[6])) {
            largeRadio.setSelected(true);
            return;
        }
        mediumRadio.setSelected(true);
    }

    @Override
    public void dispose() {
        EventBus.getInstance().unregister(this);
        super.dispose();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        return true;
    }

    final void confirm() {
        confirmed = true;
        String selectedItem = getSelectedSize();
        preferences.setViewMode(selectedItem);
        Entity newProfile = AppContext4.current().getEntity();
        preferences.setProfile(newProfile);
        dispose();
        treeBrowser.reset();
        refreshInfo();
    }

    public void loadFromPath(Path path) {
        ProjectModel model = projectManager.resolveEntry(path);
        createTreeTable(model);
    }

    private ExpansionController createTreeTable(ProjectModel projectModel) {
        final String[] columnNames = {PathPickerDialog.strings[58]};
        final String[] columnIds = {PathPickerDialog.strings[62]};
        TreeNode root = projectModel.getTree();
        ExpansionController treeTableModel =
                new ExpansionController(root, columnNames);
        treeTableModel.addTreeModelListener(new TreeListener());
        int defaultSize = 32;
        List<String> attributes = new ArrayList<>();
        attributes.add(PathPickerDialog.strings[32]);
        ColumnRenderer treeCellRenderer = new ColumnRenderer(attributes,
                PathPickerDialog.strings[35], 500, defaultSize);
        if (treeTable == null) {
            treeTable = new TreeTable(treeTableModel, treeCellRenderer, defaultSize + 5);
            treeTable.setSortable(true);
            TableColumnModel columnModel = treeTable.getColumnModel();
            TableColumn treeColumn0 = columnModel.getColumn(0);
            treeColumn0.setPreferredWidth(200);
            treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            treeTable.setRowHeight(defaultSize + 5);
            projectModel.addListener(treeTable.getNodeListener());
            treeTable.restoreState(projectManager.getTableState());
            treeTable.addMouseListener(this);
        } else {
            treeTable.setTreeTableModel(treeTableModel);
            treeTable.setTreeCellRenderer(treeCellRenderer);
            TableColumnModel columnModel = treeTable.getColumnModel();
            TableColumn treeColumn0 = columnModel.getColumn(0);
            treeColumn0.setPreferredWidth(200);
        }
        return treeTableModel;
    }

    final void cancel() {
        confirmed = false;
        saveSelection();
        final Entity newProfile = AppContext4.current().getEntity();
        preferences.setProfile(newProfile);
        treeBrowser.reset();
        dispose();
    }

    private void refreshInfo() {
        try {
            Entity anEntity = AppContext4.current().getEntity();
            Path defaultPath = preferences.getDefaultPath(anEntity);
            if (Checks.isUnset(selectedPath)) {
                selectedPath = defaultPath;
            }
            TreeNode3 result = getResult();

            boolean enable = result != null;
            nameLabel.setVisible(enable);
            pathLabel.setVisible(enable);
            infoLabel.setVisible(enable);
            if (enable) {
                Path resultPath = result.getPath();
                final Path filePath = defaultPath.resolve(resultPath);
                String resultString = filePath.toString();
                nameLabel.setText(result.getFileName());
                pathLabel.setText(resultPath.toString());
                pathLabel.setToolTipText(resultString);
                infoLabel.setText("");
                infoLabel.setIcon(result.getIcon());
                infoLabel.setToolTipText(resultString);
                confirmed = true;
            }
        } catch (Exception e) {
            Log.logger.debug(Log.stackTraceOf(e));
            confirmed = false;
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
        refreshInfo();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

}
