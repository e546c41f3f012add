/*
 * Modal Swing dialog that loads application settings into five tabs (general, sharing, bindings,
 * interface, system), tracks the user's edits and writes the values back to the application
 * context when the user confirms. The constructor builds every tab, then fills the fields through
 * loadValues, refreshFields and applyLanguage, and only then sets initialized, so validation in
 * updateState begins with the first event after setup. Edits call markDirty or set dirty and then
 * updateState, which checks the path fields and decides whether OK is enabled. OK calls
 * closeDialog(true), which runs every registered validator and then saveSettings; Cancel and ESC
 * go through handleClose, which asks first when there are unsaved changes. The updating flag keeps
 * programmatic field changes from counting as edits, the static selectedTab keeps the chosen tab
 * from one dialog instance to the next, and all text keys, icon names and layout constraints are
 * read by index from the static strings table.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Diálogo principal de configurações do aplicativo, organizado em abas.
 */
public class SettingsDialog2 extends JDialog implements Refreshable, KeyHandler {
    private static final long serialVersionUID = 1L;
    /**
     * Registered for the ESC key in the constructor, so ESC goes through the same unsaved-changes
     * prompt as the Cancel button.
     */
    ActionListener escapeAction = (e -> handleClose());
    @NonNull
    private final PanelContext panelContext;
    @NonNull
    private final AppContext appContext;

    /**
     * Stays false until the constructor has built and filled every tab. While it is false,
     * updateState does nothing and the language listener ignores events, so selecting a language
     * during setup does not switch the locale.
     */
    private boolean initialized = false;
    /**
     * Guard that is set while fields are filled by code. While it is set, markDirty returns early,
     * the theme listener does not set dirty, and updateState skips its path checks.
     */
    @Deprecated
    boolean updating = false;
    /**
     * When one of these flags is true, updateState treats a failed check of that path field as
     * invalid and keeps OK disabled. The browse buttons set them; loadValues clears requireCache
     * and requireData.
     */
    boolean requireCache = false;
    boolean requireExport = false;
    boolean requireData = false;
    private JButton okButton;
    /**
     * Set by user edits and by event-bus refreshes. It gates OK enablement in updateState and
     * decides whether handleClose asks before closing. It is reset after loading and after each
     * close.
     */
    boolean dirty = false;
    /**
     * Theme list created by addThemeList. It stays null until the interface tab exists, and
     * selectMatch catches and logs any failure that occurs before then.
     */
    protected JList<?> list = null;
    /**
     * Index of the last accepted theme. The selection listener uses it to ignore repeated
     * selections and to restore a cleared selection, and reloadLookAndFeel applies the theme at
     * this index.
     */
    protected int lastSelectedIndex = 0;
    protected ListSelectionListener selectionListener = null;
    @NonNull
    private final JTabbedPane tabs;
    private JTextField primaryFile;
    private JTextField backupFile;
    private JTextField trialPath;
    private JTextField holderName;
    private JCheckBox licensePath;
    private JButton trialButton;
    private JButton holderBrowse;
    private JTextField dataDir;
    private JLabel statusLabel;
    private JPanel licensePanel;
    private LanguageBox languageBox;
    private String savedPath = "";
    public String currentPath = "";
    private JCheckBox flagBox;
    private JLabel flagLabel;
    private JTextField flagField;
    private JCheckBox firstCheck;
    private JCheckBox secondCheck;
    /**
     * Static, so it is shared by every instance of the dialog: a newly opened dialog starts on the
     * tab that was last selected. updateTabIcons and selectTab write it.
     */
    private static int selectedTab = 0;
    private JCheckBox lockedCheck;
    private JCheckBox debugCheck;
    private JLabel infoLabel;
    private JTextField cachePath;
    private JLabel cacheStatus;
    private JLabel cacheLabel;
    private JTextField exportPath;
    private JLabel exportStatus;
    private JLabel exportLabel;
    @NonNull
    private final JPanel mainPanel;
    private JPanel radioPanel;
    private PathField pathField;
    /**
     * Starts as the theme current when the dialog is built and is replaced by the theme that
     * reloadLookAndFeel applies. A confirmed close writes it to the app context when it is not
     * null.
     */
    private String initialTheme = LookAndFeelManager.currentTheme;

    /**
     * Assigned only inside closeDialog, to the storage provider of the current AppContext3
     * instance.
     */
    @Nullable
    private StorageProvider activeSource;
    private JTextField versionField;
    private JLabel noticeLabel;
    private JRadioButton radioFixed;
    private JRadioButton radioFloating;
    private JRadioButton radioNone;
    @NonNull
    private List<Callable<Boolean>> validators = new ArrayList<>();
    @NonNull
    private final Path exportDir;
    private JLabel hintLabel;
    private JPanel extraPanel;
    /**
     * Pending debug choice. Only the debug checkbox listener writes it, and closeDialog(true)
     * hands it to AppBase.
     */
    private boolean debugEnabled;

    protected PanelContext getContext() {
        return panelContext;
    }

    /**
     * getNextMatch searches forward from index 0 for the first item whose text starts with the
     * term; for example, a term matching item 3 selects 3. When nothing matches, the selection is
     * cleared, and the theme selection listener then puts back lastSelectedIndex. Any exception,
     * such as one thrown before the list exists, is logged.
     */
    public void selectMatch(String searchTerm) {
        try {
            // Get the index of the first match
            int index = list.getNextMatch(searchTerm, 0, Position.Bias.Forward);
            if (index != -1) {
                list.setSelectedIndex(index); // Select the item
            } else {
                list.clearSelection(); // Clear selection if no match found
            }
        } catch (Exception e) {
            Log.logger.error(e);
        }
    }

    /**
     * Atualiza o estado visual do painel.
     */
    public void updateState() {
        // Does nothing before the constructor finishes. While checking, it shows the wait cursor
        // on both this dialog and the main frame, and restores the default cursor at the end.
        if (initialized) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            this.panelContext.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String method = strings[92];
            Log.trace(method);
            boolean isValidData = true;
            boolean isTrialValid = false;
            // The path checks are skipped when an update is already under way. In that case
            // isValidData stays true, so the OK step below depends on dirty alone.
            if (!updating) {
                updating = true;
                if (backupFile.getText().trim() != "") {
                    // Obtém o modo de ativação:
                    ActivationSource source = AppContext4.getInstance().getService(ActivationSource.class);
                    JLabel trialStatus = new JLabel();
                    JLabel modeLabel = new JLabel();
                    if (source != null) {
                        trialStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 14));
                        trialStatus.setToolTipText(SwingLocalizedMessage.getMarked(strings[109]));
                        statusLabel.setText(source.getName() + strings[14] + source.getDetails());
                        statusLabel.setToolTipText(null);
                        backupFile.setToolTipText(null);
                        modeLabel.setVisible(true);
                        modeLabel.setToolTipText(ColoredToolTip.buildTooltipHtml(source));
                        isTrialValid = true;
                    } else {
                        trialStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[102], 14));
                        trialStatus.setToolTipText(SwingLocalizedMessage.getMarked(strings[168]));
                        statusLabel.setForeground(Color.RED);
                        statusLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[149]));
                        backupFile.setForeground(Color.RED);
                        backupFile.setToolTipText(SwingLocalizedMessage.getMarked(strings[149]));
                        modeLabel.setVisible(false);
                    }
                }

                JLabel holderStatus = new JLabel();
                JLabel dataStatus = new JLabel();
                // Verifica o caminho para o arquivo PRIMARY:
                if (!primaryFile.getText().trim().equals("") && isTrialValid) {
                    // When the license path box is ticked, the holder path becomes editable and
                    // must pass checkPath (a non-null result) for OK to be enabled. When the box
                    // is cleared, the holder controls are disabled and not checked.
                    if (licensePath.isSelected()) {
                        trialButton.setEnabled(true);
                        holderName.setEnabled(true);
                        holderBrowse.setEnabled(true);
                        holderStatus.setVisible(true);
                        if (PathField.checkPath(holderName, holderStatus, "", "", false, false) == null) {
                            isValidData = false;
                        }
                    } else { // Disable path selection:
                        holderStatus.setVisible(false);
                        trialButton.setEnabled(false);
                        holderName.setEnabled(false);
                        holderBrowse.setEnabled(false);
                    }

                    dataStatus.setVisible(true);
                    // The data directory is always checked in this branch, but a failed check
                    // blocks OK only after requireData has been set by the data-directory browse
                    // button.
                    Boolean isDataDirValid = PathField.checkPath(dataDir, dataStatus, "", "", false, false);
                    if (this.requireData) {
                        if (isDataDirValid == null) {
                            isValidData = false;
                        }
                    }
                }

                // The cache and export checks run whether or not activation was found. The export
                // check differs from the others only in its fifth argument.
                Boolean isCachePathValid = PathField.checkPath(this.cachePath, this.cacheStatus, "", "", false, false);
                if (this.requireCache) {
                    if (isCachePathValid == null) {
                        isValidData = false;
                    }
                }
                Boolean isExportPathValid = PathField.checkPath(this.exportPath, this.exportStatus, "", "", true, false);
                if (this.requireExport) {
                    if (isExportPathValid == null) {
                        isValidData = false;
                    }
                }

                updating = false;
            }
            // OK is disabled first and enabled again only when dirty and isValidData are both
            // true. For example, if dirty is true and requireCache is true but the cache path
            // fails its check, OK stays disabled.
            this.okButton.setEnabled(false);
            // Verifica se é necessário habilitar o botão Salvar.
            if (dirty) {
                if (isValidData) {
                    this.okButton.setEnabled(true);
                }
            }
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            this.panelContext.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Update tab icons according to current selection.
     */
    public void updateTabIcons() {
        // Records the current tab in the static selectedTab. Each tab's icon is then loaded at
        // size 24 from the strings[124] folder, with one suffix for the selected tab and another
        // for the rest. A tab without a SettingsTab mapping keeps its current icon.
        selectedTab = tabs.getSelectedIndex();
        for (int i = 0; i < tabs.getTabCount(); ++i) {
            String selectedSuffix = null;
            if (i != selectedTab) {
                selectedSuffix = strings[25];
            } else
                selectedSuffix = strings[137];
            SettingsTab category = SettingsTab.fromIndex(i);
            String iconPath = strings[124] + selectedSuffix;
            if (category != null) {
                ImageIcon icon = IconLoader.loadIconFromFile(iconPath, category.getIconName(), 24);
                tabs.setIconAt(i, icon);
            }
        }
        tabs.repaint();
    }

    @NonNull
    public SettingsDialog2 selectTab(int index) {
        // An index outside the range leaves both the selection and the static field unchanged; for
        // example, 7 with five tabs does nothing. The method returns this so calls can be chained.
        if (index > -1 && index < tabs.getTabCount()) {
            selectedTab = index;
            tabs.setSelectedIndex(selectedTab);
        }
        return this;
    }

    public SettingsDialog2(Window parent, @NonNull PanelContext panelContext) {
        // APPLICATION_MODAL blocks input to the application's other windows while the dialog is
        // shown. The window and locale listeners are registered before any component exists.
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        addWindowListener(new SettingsWindowListener(this));
        LocaleManager.addListener(new SettingsLocaleListener(this));

        // Configuração da caixa de diálogo Modal.
        Container p = getContentPane();
        p.setLayout(new MigLayout("", strings[165], strings[35]));

        // Built before the tabs; buildMainPanel already adds the panel to the content pane, and
        // the tabs are added into it below.
        mainPanel = buildMainPanel();

        // Cria as abas.
        tabs = new JTabbedPane(SwingConstants.TOP);

        // Runs after super and the listener registration, so a null context throws
        // NullPointerException here, with a message taken from the strings table.
        this.panelContext = Objects.requireNonNull(panelContext, strings[4]);
        this.appContext = panelContext.getAppContext();

        this.exportDir = this.appContext.getExportDir();
        // Configurações diversas.
        try {

            // WHEN_IN_FOCUSED_WINDOW on the root pane makes ESC work whichever child component has
            // focus.
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // Fecha quando clica em ESC.
            this.getRootPane().registerKeyboardAction(escapeAction, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(650, 720);
            setResizable(true);

            Log.logger.debug(strings[142]);

            this.mainPanel.add(this.tabs);
            this.tabs.setFocusable(false);

            this.tabs.addChangeListener(new TabChangeListener(SettingsDialog2.this));

            String baseFont = strings[9];
            // Must run before loadValues and updateState, because both use okButton directly.
            okButton = this.createButtons(baseFont);
            Icon generalIcon = SettingsTab.GENERAL.getIcon();
            tabs.addTab(SettingsTab.GENERAL.getTitle(), generalIcon, buildGeneralTab(baseFont), null);

            Icon sharingIcon = SettingsTab.SHARING.getIcon();
            tabs.addTab(SettingsTab.SHARING.getTitle(), sharingIcon, buildSharingTab(baseFont), null);
            Icon bindingIcon = SettingsTab.BINDINGS.getIcon();
            // Unlike the other tabs, the bindings tab also adds a validator to the validators list
            // as it is created.
            tabs.addTab(SettingsTab.BINDINGS.getTitle(), bindingIcon, createOptionsPanel(), null);
            Icon interfaceIcon = SettingsTab.INTERFACE.getIcon();
            tabs.addTab(SettingsTab.INTERFACE.getTitle(), interfaceIcon, buildInterfaceTab(baseFont), null);

            Icon systemIcon = SettingsTab.SYSTEM.getIcon();
            this.tabs.addTab(SettingsTab.SYSTEM.getTitle(), systemIcon, buildSystemTab(), null);

            // loadValues fills the fields and ends by calling refreshFields, which is then called
            // again here. applyLanguage selects the current language while updating is set. Only
            // after this are initialized set and dirty cleared, so nothing done during setup
            // counts as an edit.
            this.loadValues();
            this.refreshFields();
            this.applyLanguage();
            this.initialized = true;
            this.dirty = false;
            // Reopens the tab kept in the static selectedTab from the last use of the dialog.
            this.selectTab(selectedTab);
            this.setLocationRelativeTo(parent);
        } catch (Exception exception) {
            String m = SwingLocalizedMessage.getMarked(strings[43]);
            Log.logger.error(m + exception.getMessage());
            Log.logger.error(Log.stackTrace(exception));
        }
    }

    /**
     * Cria o painel principal do diálogo.
     */
    private JPanel buildMainPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(0, 0));
        // The panel is added to the content pane under the strings[180] constraint, and the same
        // panel is returned so the constructor can keep it as mainPanel.
        getContentPane().add(panel, strings[180]);
        return panel;
    }

    /**
     * Cria o painel de atalhos e registra a sua validação.
     */
    private OptionsPanel createOptionsPanel() {
        // Passes markDirty as the panel's change callback and registers its trySave, so every save
        // attempt runs the panel's own validation first.
        OptionsPanel panel = new OptionsPanel(this.getContext(), this::markDirty);
        validators.add(panel::trySave);
        return panel;
    }

    /**
     * Valida todas as configurações antes de salvar
     *
     * @return true se todas as validações foram bem-sucedidas
     */
    public boolean validateAll() {
        // Runs validators in the order they were registered and stops at the first failure. A null
        // result counts as failure, because Boolean.TRUE.equals(null) is false. An empty list
        // returns true.
        for (Callable<Boolean> validator : validators) {
            try {
                if (!Boolean.TRUE.equals(validator.call())) {
                    return false;
                }
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return false;
            }
        }
        return true;
    }

    /**
     * Cria o painel geral.
     */
    private JPanel buildGeneralTab(String baseFont) {
        // Builds the license, backup, info and commands sections and assigns the fields that
        // updateState, loadValues and saveSettings read. It must run before buildSharingTab, which
        // copies dataDir's border.
        JPanel panel = new JPanel();
        licensePanel = new JPanel();
        licensePanel.setPreferredSize(new Dimension(503, 90));
        // Titled panels.
        String title = SwingLocalizedMessage.getMarked(strings[29]);
        JLabel tabLabel = new JLabel(title);
        tabLabel.setOpaque(true);
        tabLabel.setFont(tabLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        panel.setLayout(new MigLayout("", strings[125], strings[121]));
        LabelBorder tb = new LabelBorder(tabLabel, licensePanel, BorderFactory.createEtchedBorder());
        licensePanel.setBorder(tb);
        panel.add(licensePanel, strings[83]);
        licensePanel.setLayout(new MigLayout("", strings[122], strings[85]));
        String label = SwingLocalizedMessage.getMarked(strings[20]);
        JLabel trialPathLabel = new JLabel(label);
        String tooltip = SwingLocalizedMessage.getMarked(strings[123]);
        trialPathLabel.setToolTipText(tooltip);
        licensePanel.add(trialPathLabel, strings[75]);
        trialPathLabel.setFont(new Font(baseFont, Font.ITALIC, 11));
        this.trialPath = new JTextField();
        licensePanel.add(this.trialPath, strings[16]);
        // Disabled and read-only; only refreshFields sets its text.
        this.trialPath.setEnabled(false);
        this.trialPath.setEditable(false);
        this.trialPath.setToolTipText(SwingLocalizedMessage.getMarked(strings[18]));
        this.trialPath.setFont(new Font(baseFont, Font.PLAIN, 11));
        this.trialPath.setColumns(10);
        this.trialPath.setBorder(BorderFactory.createCompoundBorder(this.trialPath.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

        // Verifica o caminho opcional:
        this.licensePath = new JCheckBox(SwingLocalizedMessage.getMarked(strings[136]));
        this.licensePath.setEnabled(false);
        this.licensePanel.add(this.licensePath, strings[171]);
        // Ticking or clearing the box marks the dialog dirty and revalidates, so the holder
        // controls are enabled or disabled at once. Nothing happens while an update is in
        // progress.
        this.licensePath.addActionListener((e) -> {
            if (!updating) {
                dirty = true;
                updateState();
            }
        });
        String info = SwingLocalizedMessage.getMarked(strings[73]);
        this.licensePath.setToolTipText(strings[156] + info + strings[160]);
        this.licensePath.setFont(new Font(baseFont, Font.PLAIN, 11));
        // Caminho do backup:
        this.holderName = new JTextField();
        this.holderName.setToolTipText(SwingLocalizedMessage.getMarked(strings[96]));
        holderName.addKeyListener(new HolderPathKeyListener(SettingsDialog2.this));
        licensePanel.add(holderName, strings[2]);
        this.holderName.setEnabled(false);
        this.holderName.setFont(new Font(baseFont, Font.PLAIN, 11));
        this.holderName.setColumns(10);
        this.holderName.setBorder(BorderFactory.createCompoundBorder(this.holderName.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        // Abre o seletor para o caminho do backup:
        this.holderBrowse = new JButton("");
        this.holderBrowse.setIcon(IconLoader.loadIconFromFile(strings[124], strings[164], 24));
        this.licensePanel.add(this.holderBrowse, strings[119]);
        // The chooser opens at the holder field's current path. If the chosen file does not exist,
        // its parent directory is stored instead; for example, typing a new name under /data
        // stores /data. This marks the dialog dirty but does not call updateState.
        this.holderBrowse.addActionListener((e) -> {
            File holderFile = new File(holderName.getText());
            FileChooser2 chooser = new FileChooser2();
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setCurrentDirectory(holderFile.getAbsoluteFile());
            chooser.setSelectedFile(holderFile.getAbsoluteFile());
            chooser.setDialogTitle(SwingLocalizedMessage.getMarked(strings[182]));
            chooser.setApproveButtonText(SwingLocalizedMessage.getMarked(strings[56]));
            int result = chooser.showOpenDialog(SettingsDialog2.this);
            requestFocus();
            switch (result) {
                case JFileChooser.APPROVE_OPTION:
                    if (chooser.getSelectedFile() != null) {
                        File chooserFile = null;
                        if (chooser.getSelectedFile().exists()) {
                            chooserFile = chooser.getSelectedFile();
                        } else {
                            chooserFile = new File(chooser.getSelectedFile().getParent());
                        }
                        dirty = true;
                        holderName.setText(chooserFile.getAbsolutePath());
                        holderName.setToolTipText(holderName.getText());
                    }
                    break;
                default:
                    break;
            }
            chooser.removeAll();
            chooser = null;
        });
        this.holderBrowse.setEnabled(false);
        // Caminho da Pasta de Dados:
        dataDir = new JTextField();
        dataDir.addKeyListener(new DataDirKeyListener(SettingsDialog2.this));
        // Repositório de arquivos do Aplicativo:
        JLabel homeLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[132]));
        licensePanel.add(homeLabel, strings[57]);
        homeLabel.setToolTipText(null);
        homeLabel.setFont(new Font(baseFont, Font.ITALIC, 11));
        // Caminho da Pasta de dados do usuário:
        licensePanel.add(dataDir, strings[42]);
        dataDir.setToolTipText(SwingLocalizedMessage.getMarked(strings[54]));
        dataDir.setFont(new Font(baseFont, Font.PLAIN, 11));
        dataDir.setColumns(10);
        dataDir.setBorder(BorderFactory.createCompoundBorder(dataDir.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        // Label para informar o status:
        JLabel dataStatus = new JLabel("");
        dataStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 14));
        dataStatus.setHorizontalAlignment(SwingConstants.CENTER);
        dataStatus.setFont(new Font(baseFont, Font.PLAIN, 11));
        licensePanel.add(dataStatus, strings[88]);
        // Label para informar o status:
        JLabel trialStatus = new JLabel("");
        trialStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 14));
        trialStatus.setHorizontalAlignment(SwingConstants.CENTER);
        trialStatus.setFont(new Font(baseFont, Font.PLAIN, 11));
        licensePanel.add(trialStatus, strings[98]);
        // Label para informar o status:
        JLabel licenseStatus = new JLabel("");
        licenseStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 14));
        licenseStatus.setHorizontalAlignment(SwingConstants.CENTER);
        licenseStatus.setFont(new Font(baseFont, Font.PLAIN, 11));
        licensePanel.add(licenseStatus, strings[15]);
        JButton searchAppHome = new JButton();
        searchAppHome.setIcon(IconLoader.loadIconFromFile(strings[124], strings[164], 24));
        searchAppHome.setMaximumSize(new Dimension(30, 30));
        // Browsing is not offered when the app context reports the data directory as locked.
        searchAppHome.setEnabled(!appContext.isDataDirLocked());
        licensePanel.add(searchAppHome, strings[41]);
        trialButton = new JButton(SwingLocalizedMessage.getMarked(strings[133]));
        licensePanel.add(this.trialButton, strings[97]);
        this.trialButton.setEnabled(false);
        // Works like the holder browse button, but also sets requireData, so from then on the data
        // directory must pass its check before OK is enabled.
        searchAppHome.addActionListener((e) -> {
            File workdirFile = new File(dataDir.getText());
            FileChooser2 chooser = new FileChooser2();
            chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            chooser.setCurrentDirectory(workdirFile.getAbsoluteFile());
            chooser.setSelectedFile(workdirFile.getAbsoluteFile());
            chooser.setDialogTitle(SwingLocalizedMessage.getMarked(strings[163]));
            chooser.setApproveButtonText(SwingLocalizedMessage.getMarked(strings[31]));
            int result = chooser.showOpenDialog(SettingsDialog2.this);
            requestFocus();
            switch (result) {
                case JFileChooser.APPROVE_OPTION:
                    File chooserFile = null;
                    if (chooser.getSelectedFile() != null) {
                        if (chooser.getSelectedFile().exists()) {
                            chooserFile = chooser.getSelectedFile();
                        } else {
                            chooserFile = new File(chooser.getSelectedFile().getParent());
                        }
                        dirty = true;
                        requireData = true;
                        dataDir.setText(chooserFile.getAbsolutePath());
                        dataDir.setToolTipText(dataDir.getText());
                    }
                    break;
                default:
                    break;
            }
            chooser.removeAll();
            chooser = null;
        });
        JPanel backupPanel = new JPanel();
        backupPanel.setBorder(
                new EtchedBorder(EtchedBorder.LOWERED,
                        null, null));
        panel.add(backupPanel, strings[15]);
        backupPanel.setLayout(new MigLayout("", strings[33], strings[95]));
        JLabel keyStatus = new JLabel("");
        backupPanel.add(keyStatus, strings[28]);
        keyStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[6], 24));
        keyStatus.setHorizontalAlignment(SwingConstants.CENTER);
        keyStatus.setFont(new Font(baseFont, Font.PLAIN, 11));
        // Status principal:
        statusLabel = new JLabel(strings[24]);
        backupPanel.add(statusLabel, strings[5]);
        statusLabel.setFont(new Font(baseFont, Font.BOLD, 11));
        JLabel backupStatus = new JLabel("");
        backupPanel.add(backupStatus, strings[82]);
        backupStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 14));
        backupStatus.setHorizontalAlignment(SwingConstants.CENTER);
        backupStatus.setFont(new Font(baseFont, Font.PLAIN, 11));
        backupFile = new JTextField("");
        backupPanel.add(backupFile, strings[189]);
        backupFile.setEnabled(false);
        backupFile.setEditable(false);
        backupFile.setFont(new Font(baseFont, Font.PLAIN, 11));
        backupFile.setColumns(10);
        backupFile.setBorder(BorderFactory.createCompoundBorder(this.backupFile.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        Workspace context = AppContext4.getInstance().getWorkspace();
        String backupLabel = LocalizedMessage.format(strings[10], new Object[0]);
        // The path field starts with the workspace's last path and the app context's path store,
        // and is then disabled as a whole, so here it only displays the path.
        this.pathField = new PathField(SettingsDialog2.this, this.appContext.getPathStore(), context.getLastPath(), backupLabel, "", strings[22], true, true, false);
        backupPanel.add(this.pathField, strings[71]);
        EventDispatch.setTreeEnabled(this.pathField, false);
        JPanel infoPanel = new JPanel();
        infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel.add(infoPanel, strings[180]);
        infoPanel.setLayout(new MigLayout("", strings[110], strings[134]));
        this.infoLabel = new JLabel("");
        infoPanel.add(this.infoLabel, strings[174]);
        this.infoLabel.setFont(new Font(baseFont, Font.PLAIN, 11));
        JLabel primaryLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[7]));
        infoPanel.add(primaryLabel, strings[40]);
        primaryLabel.setFont(new Font(baseFont, Font.PLAIN, 11));
        // Read-only and filled by refreshFields. updateState checks the holder and data directory
        // only when this field has text.
        primaryFile = new JTextField();
        infoPanel.add(primaryFile, strings[116]);
        primaryFile.setEditable(false);
        primaryFile.setToolTipText(SwingLocalizedMessage.getMarked(strings[58]));
        primaryFile.setFont(new Font(baseFont, Font.BOLD, 14));
        primaryFile.setColumns(10);
        // Secondary file:
        JTextField secondaryFile = new JTextField();
        infoPanel.add(secondaryFile, strings[90]);
        secondaryFile.setEditable(false);
        secondaryFile.setEnabled(false);
        secondaryFile.setColumns(10);
        JPanel commandsPanel = new JPanel();
        commandsPanel.setBorder(
                new TitledBorder(
                        UIManager.getBorder(strings[166]),
                        SwingLocalizedMessage.getMarked(strings[78]),
                        TitledBorder.LEADING,
                        TitledBorder.TOP, null));
        commandsPanel.setLayout(new MigLayout(strings[173], strings[64], strings[23]));
        // Both boxes start disabled and mark the dialog dirty when clicked. loadValues clears
        // them, and saveSettings copies their state to the event bus options.
        this.firstCheck = new JCheckBox(SwingLocalizedMessage.getMarked(strings[176]));
        this.firstCheck.setEnabled(false);
        firstCheck.addActionListener((e) -> SettingsDialog2.this.markDirty());
        commandsPanel.add(this.firstCheck, strings[51]);
        this.secondCheck = new JCheckBox(SwingLocalizedMessage.getMarked(strings[147]));
        this.secondCheck.setEnabled(false);
        this.secondCheck.addActionListener((e) -> SettingsDialog2.this.markDirty());
        this.secondCheck.setSelected(false);

        commandsPanel.add(this.secondCheck, strings[59]);
        panel.add(commandsPanel, strings[19]);
        return panel;
    }

    /**
     * Cria o painel de diretórios (cache e exportação).
     */
    private Component buildSharingTab(String baseFont) {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[45], strings[17]));
        JPanel panel1 = new JPanel();
        panel1.setPreferredSize(new Dimension(503, 90));
        // The preferred size takes effect under MigLayout; setBounds only gives the starting
        // geometry.
        panel1.setBounds(3, 339, 581, 119);
        String cacheMessage = SwingLocalizedMessage.getMarked(strings[175]);
        JLabel tabLabel = new JLabel(cacheMessage);
        tabLabel.setOpaque(true);
        tabLabel.setFont(tabLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        LabelBorder tb = new LabelBorder(tabLabel, panel1, BorderFactory.createEtchedBorder());
        panel1.setBorder(tb);
        panel.add(panel1, strings[115]);
        panel1.setLayout(new MigLayout(strings[106], strings[181], strings[139]));
        // Diretorio de cache:
        this.cacheLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[34]));
        cacheLabel.setToolTipText(strings[152]);
        cacheLabel.setFont(new Font(baseFont, Font.ITALIC, 11));
        panel1.add(cacheLabel, strings[107]);
        this.cacheStatus = new JLabel("");
        this.cacheStatus.setIcon(IconLoader.loadIconFromFile(strings[74], strings[84], 14));
        this.cacheStatus.setHorizontalAlignment(SwingConstants.CENTER);
        this.cacheStatus.setFont(new Font(baseFont, Font.PLAIN, 11));
        panel1.add(this.cacheStatus, strings[167]);
        this.cachePath = new JTextField();
        this.cachePath.addKeyListener(new CachePathKeyListener(SettingsDialog2.this));
        this.cachePath.setFont(new Font(baseFont, Font.PLAIN, 11));
        this.cachePath.setColumns(10);
        // Copies dataDir's border, so the general tab must already be built when this runs.
        this.cachePath.setBorder(BorderFactory.createCompoundBorder(this.dataDir.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        panel1.add(this.cachePath, strings[99]);
        JButton button = new JButton("");
        panel1.add(button, strings[77]);
        button.setMaximumSize(new Dimension(30, 30));
        button.setIcon(IconLoader.loadIconFromFile(strings[124], strings[1], 24));
        button.setEnabled(!appContext.isCacheDirLocked());
        // Flushes the event bus before opening the file dialog. If the chosen path does not exist,
        // its parent is used. A choice sets dirty and requireCache and revalidates at once. If the
        // dialog returns null, nothing changes.
        button.addActionListener((e) -> {
            panelContext.getEventBus().flush();
            // Abre o diálogo de seleção para o diretório.
            File initial = new File(cachePath.getText());
            LocalizedMessage keyMessage = new LocalizedMessage(strings[161]);
            File selected = FileDialogs.chooseFile(DialogMode.OPEN_ONE, initial, keyMessage);
            requestFocus();
            if (selected != null) {
                if (!selected.exists()) {
                    selected = selected.getParentFile();
                }
                this.cachePath.setText(selected.getAbsolutePath());
                dirty = true;
                requireCache = true;
                updateState();
            }
        });
        JPanel commandsPanel = new JPanel();
        panel1.add(commandsPanel, strings[148]);
        commandsPanel.setLayout(new MigLayout(strings[173], strings[155], strings[101]));
        this.flagBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[67]));
        this.flagBox.setEnabled(false);
        commandsPanel.add(this.flagBox, strings[129]);
        this.flagLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[120]));
        commandsPanel.add(this.flagLabel, strings[130]);
        this.flagField = new JTextField();
        this.flagField.addKeyListener(new FlagFieldKeyListener(SettingsDialog2.this));
        commandsPanel.add(this.flagField, strings[32]);
        this.flagField.setColumns(10);

        JPanel exportPanel = new JPanel();
        exportPanel.setPreferredSize(new Dimension(503, 90));
        exportPanel.setBounds(3, 339, 581, 119);
        String linksLabel = SwingLocalizedMessage.getMarked(strings[185]);
        JLabel exportTitle = new JLabel(linksLabel);
        exportTitle.setOpaque(true);
        exportTitle.setFont(exportTitle.getFont().deriveFont(Font.BOLD | Font.ITALIC));
        exportPanel.setBorder(new LabelBorder(exportTitle, exportPanel, BorderFactory.createEtchedBorder()));
        panel.add(exportPanel, strings[63]);
        exportPanel.setLayout(new MigLayout(strings[173], strings[87], strings[30]));
        this.exportLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[52]));
        exportLabel.setToolTipText(strings[105]);
        exportLabel.setFont(new Font(baseFont, Font.ITALIC, 11));
        exportPanel.add(exportLabel, strings[66]);
        this.exportStatus = new JLabel();
        this.exportStatus.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 14));
        this.exportStatus.setHorizontalAlignment(SwingConstants.CENTER);
        exportPanel.add(this.exportStatus, strings[70]);
        exportPath = new JTextField();
        exportPath.addKeyListener(new ExportPathKeyListener(SettingsDialog2.this));
        exportPath.setFont(new Font(baseFont, Font.PLAIN, 11));
        exportPath.setColumns(10);
        exportPath.setBorder(BorderFactory.createCompoundBorder(this.dataDir.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
        exportPanel.add(this.exportPath, strings[90]);
        JButton button2 = new JButton("");
        exportPanel.add(button2, strings[140]);
        button2.setMaximumSize(new Dimension(30, 30));
        button2.setIcon(IconLoader.loadIconFromFile(strings[124], strings[164], 24));
        button2.setEnabled(!appContext.isExportDirLocked());

        // This local variable hides the appContext field. versionField is created only when a
        // connection exists, so it can still be null after the tab is built.
        AppContext3 appContext = AppContext3.getInstance();
        if (appContext.getConnection() != null) {
            String source = strings[69];
            JLabel label = new JLabel(SwingLocalizedMessage.getMarked(source));
            exportPanel.add(label, strings[143]);

            this.versionField = new JTextField();
            versionField.setEditable(false);
            this.versionField.setText(appContext.getStorageProvider().getInfo().getVersion().toString());
            exportPanel.add(versionField, strings[36]);
            versionField.setColumns(10);
        }

        // Same flow as the cache button, but dirty and requireExport are set, and updateState
        // runs, even when the file dialog returns null.
        button2.addActionListener((e) -> {
            panelContext.getEventBus().flush();
            // Abre o diálogo de seleção para o diretório.
            File initial = new File(exportPath.getText());
            LocalizedMessage keyMessage = new LocalizedMessage(strings[21]);
            File selected = FileDialogs.chooseFile(DialogMode.OPEN_ONE, initial, keyMessage);
            requestFocus();
            if (selected != null) {
                if (!selected.exists()) {
                    selected = selected.getParentFile();
                }
                this.exportPath.setText(selected.getAbsolutePath());
            }
            dirty = true;
            requireExport = true;
            updateState();
        });
        return panel;
    }

    /**
     * Retorna o painel com as configurações de interface do usuário.
     */
    private Component buildInterfaceTab(String baseFont) {
        // The radio panel sections come first and the extra and debug panels second; see
        // addInterfaceSections and addDisplayPanels.
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", strings[169], strings[141]));
        addInterfaceSections(panel, baseFont);
        addDisplayPanels(panel);
        return panel;
    }

    /**
     * Adiciona a seção de debug e extras.
     */
    protected void addDisplayPanels(JPanel container) {
        // extraPanel must exist before addDebugCheck adds the checkbox to it, so the order of
        // these two calls matters.
        addExtraPanel(container);
        addDebugCheck();
    }

    /**
     * Adiciona o painel de opções extras.
     */
    protected void addExtraPanel(JPanel container) {
        extraPanel = new JPanel();
        container.add(extraPanel, strings[179]);
        extraPanel.setLayout(new MigLayout("", strings[44], strings[27]));
        TitledBorder border = EventDispatch.createTitledBorder(strings[81], Color.GRAY, 2, new Font(strings[111], Font.BOLD, 14));
        extraPanel.setBorder(border);
    }

    /**
     * Cria os radiobutton´s.
     */
    protected void addRadioButtons() {
        // The three buttons share one ButtonGroup and the onModeChanged handler. selectRadio sets
        // the initial choice through setSelected, which does not fire action events, so opening
        // the dialog does not change the layout.
        ButtonGroup group = new ButtonGroup();
        String fixedLabel = SwingLocalizedMessage.getMarked(strings[187]);
        radioFixed = new JRadioButton(fixedLabel);
        radioPanel.add(radioFixed, strings[154]);
        String floatingLabel = SwingLocalizedMessage.getMarked(strings[126]);
        radioFloating = new JRadioButton(floatingLabel);
        radioPanel.add(radioFloating, strings[104]);
        String noneLabel = SwingLocalizedMessage.getMarked(strings[151]);
        radioNone = new JRadioButton(noneLabel);
        radioPanel.add(radioNone, strings[47]);
        group.add(radioFixed);
        group.add(radioFloating);
        group.add(radioNone);
        radioFixed.addActionListener(this::onModeChanged);
        radioFloating.addActionListener(this::onModeChanged);
        radioNone.addActionListener(this::onModeChanged);
        selectRadio();
    }

    /**
     * Seleciona o radiobutton com base no Layout atual.
     */
    protected void selectRadio() {
        // Maps the layout mode to a button: 16 selects fixed, 48 selects none, and any other
        // value, including the 32 that onModeChanged writes, selects floating.
        if (panelContext.getLayoutMode() == 16) {
            radioFixed.setSelected(true);
        } else if (panelContext.getLayoutMode() == 48) {
            radioNone.setSelected(true);
        } else {
            radioFloating.setSelected(true);
        }
    }

    /**
     * Adiciona uma caixa desabilitada e sempre marcada.
     */
    protected void addLockedCheck() {
        // Disabled and always ticked; nothing reads its state.
        String lockedLabel = SwingLocalizedMessage.getMarked(strings[157]);
        lockedCheck = new JCheckBox(lockedLabel);
        lockedCheck.setEnabled(false);
        lockedCheck.setSelected(true);
        radioPanel.add(lockedCheck, strings[12]);
    }

    /**
     * Adiciona a caixa que liga ou desliga as dicas (tooltips).
     */
    protected void addTooltipCheck() {
        // The box starts ticked. Its listener marks the dialog dirty and turns the shared
        // ToolTipManager on or off straight away, so the change affects the whole application
        // before any save.
        String tooltipLabel = SwingLocalizedMessage.getMarked(strings[114]);
        JCheckBox tooltipsCheck = new JCheckBox(tooltipLabel);

        // Define o ouvinte para o checkbox
        ActionListener tooltipToggleListener = createTooltipListener(tooltipsCheck);
        tooltipsCheck.addActionListener(tooltipToggleListener);

        // Define o estado inicial como marcado
        tooltipsCheck.setSelected(true);
        // Adiciona o checkbox ao radioPanel
        radioPanel.add(tooltipsCheck, strings[103]);
    }

    /**
     * Adiciona um rótulo ao radioPanel.
     */
    protected void addNoticeLabel() {
        String stickerText = SwingLocalizedMessage.getMarked(strings[50]);
        noticeLabel = new JLabel(stickerText);
        radioPanel.add(noticeLabel, strings[188]);
    }

    /**
     * Adiciona uma checkbox de debug.
     */
    protected void addDebugCheck() {
        // The listener is attached before setSelected, but setSelected does not fire action
        // events, so debugEnabled is changed only when the user clicks.
        String debugText = SwingLocalizedMessage.getMarked(strings[186]);
        debugCheck = new JCheckBox(debugText);
        debugCheck.addActionListener(createDebugListener());
        debugCheck.setSelected(AppBase.getInstance().isDebugEnabled());
        extraPanel.add(debugCheck, strings[138]);
    }

    /**
     * Cria o ouvinte de debugCheck.
     *
     * @return the debugCheck listener
     */
    private ActionListener createDebugListener() {
        return e -> {
            debugEnabled = debugCheck.isSelected();
            markDirty();
        };
    }

    /**
     * Cria o ouvinte de tooltip.
     *
     * @return the tooltip listener
     */
    protected ActionListener createTooltipListener(JCheckBox tooltipsCheck) {
        return e -> {
            markDirty();
            ToolTipManager.sharedInstance().setEnabled(tooltipsCheck.isSelected());
        };
    }

    /**
     * Adiciona as seções de interface ao painel.
     */
    protected void addInterfaceSections(JPanel panel, String baseFont) {
        // addRadioPanel must come first because every later step adds into radioPanel.
        // addRadioButtons comes last, so the radio buttons are placed after the other controls.
        addRadioPanel(panel);
        addRadioLabel();
        addLanguageBox();
        addTooltipCheck();
        addLockedCheck();
        addListSection(baseFont);
        addNoticeLabel();
        addRadioButtons();
    }

    /**
     * Adiciona o painel de rádio.
     *
     */
    protected void addRadioPanel(JPanel panel) {
        radioPanel = new JPanel();
        panel.add(radioPanel, strings[49]);
        // The titled border comes from EventDispatch, drawn in gray with a bold font at size 14.
        radioPanel.setLayout(new MigLayout("", strings[162], strings[26]));
        TitledBorder outerBorder = EventDispatch.createTitledBorder(strings[178], Color.GRAY, 2, new Font(strings[79], Font.BOLD, 14));
        radioPanel.setBorder(outerBorder);
    }

    /**
     * Adiciona a caixa de seleção de idioma.
     *
     */
    protected void addLanguageBox() {
        // Its listener ignores events until the dialog is initialized, so selecting a language
        // during construction has no effect.
        languageBox = new LanguageBox();
        languageBox.addActionListener(createLanguageListener());
        radioPanel.add(languageBox, strings[145]);
    }

    /**
     * Adiciona um rótulo ao radioPanel.
     */
    protected void addRadioLabel() {
        String labelText = SwingLocalizedMessage.getMarked(strings[60]);
        JLabel radioLabel = new JLabel(labelText);
        radioPanel.add(radioLabel, strings[86]);
    }

    /**
     * Cria o ouvinte de seleção de idioma.
     *
     */
    protected ActionListener createLanguageListener() {
        return e -> {
            // Events fired during construction are ignored. After that, the selected code is kept
            // in currentPath, the locale is applied at once to SwingLocalizedMessage and
            // LocaleManager, an information message is shown, the dialog is marked dirty, and the
            // box is set again from the active locale. A confirmed close then stores currentPath
            // when it differs from savedPath.
            if (!initialized) {
                return;
            }
            String code = this.languageBox.getSelected();
            currentPath = code;
            Locale locale = new Locale.Builder().setLanguage(code).build();
            SwingLocalizedMessage.applyLocale(locale);
            LocaleManager.setLocale(locale);
            JOptionPane.showMessageDialog(this, SwingLocalizedMessage.getMarked(strings[127]), SwingLocalizedMessage.getMarked(strings[135]), JOptionPane.INFORMATION_MESSAGE);
            markDirty();
            SettingsDialog2.this.applyLanguage();
        };
    }

    /**
     * Adiciona a seção de lista ao radioPanel.
     */
    protected void addListSection(String baseFont) {
        addListLabel();
        addThemeList(baseFont);
    }

    /**
     * Adiciona a lista de seleção de temas.
     */
    protected void addThemeList(String baseFont) {
        // Items come from the theme titles. Index 0 is selected before the listener is attached,
        // matching the starting lastSelectedIndex of 0, so that first selection triggers no
        // reload.
        list = new JList<>(LookAndFeelManager.themeTitles);
        list.setFont(new Font(baseFont, Font.PLAIN, 12));
        list.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        list.setSelectedIndex(0);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionListener = createSelectionListener();
        list.addListSelectionListener(selectionListener);
        radioPanel.add(list, strings[0]);
    }

    /**
     * Adiciona um rótulo ao radioPanel.
     */
    protected void addListLabel() {
        String selectLabel = SwingLocalizedMessage.getMarked(strings[159]);
        JLabel lafLabel = new JLabel(selectLabel);
        radioPanel.add(lafLabel, strings[13]);
    }

    /**
     * Cria o ouvinte de seleção de tema.
     *
     */
    protected ListSelectionListener createSelectionListener() {
        return e -> {
            // Events that are still adjusting are skipped. Picking the same index again does
            // nothing. A new index marks the dialog dirty, is recorded, and starts
            // reloadLookAndFeel later through invokeLater, after the current event has finished. A
            // cleared selection (-1) is changed back to lastSelectedIndex.
            if (e.getValueIsAdjusting())
                return;
            if (!updating) {
                dirty = true;
            }
            if (list.getSelectedIndex() != -1) {
                if (lastSelectedIndex == list.getSelectedIndex())
                    return;
                markDirty();
                lastSelectedIndex = list.getSelectedIndex();
                SwingUtilities.invokeLater(SettingsDialog2.this::reloadLookAndFeel);
            } else {
                list.setSelectedIndex(lastSelectedIndex);
            }
        };
    }

    /**
     * Creates the button panel with the OK and cancel buttons.
     */
    private JButton createButtons(String baseFont) {
        // Builds the OK/Cancel row and adds it to the content pane. OK calls closeDialog(true),
        // and Cancel calls handleClose, which asks first when there are changes. OK is made the
        // root pane's default button, so Enter triggers it. The OK button is returned to be stored
        // in okButton.
        JPanel panel = new JPanel();
        panel.setBorder(null);
        panel.setBounds(0, 513, 589, 37);
        String okText = SwingLocalizedMessage.getMarked(strings[100]);
        JButton button1 = new JButton(okText);
        button1.setIcon(IconLoader.loadIconFromFile(strings[124], strings[158], 24));
        button1.setFont(new Font(baseFont, Font.BOLD, 11));
        button1.addActionListener((e) -> closeDialog(true));
        // Botão para cancelar.
        String cancelText = SwingLocalizedMessage.getMarked(strings[11]);
        JButton button2 = new JButton(cancelText);
        button2.addActionListener((e) -> SettingsDialog2.this.handleClose());
        panel.setLayout(new MigLayout("", strings[112], strings[170]));
        button2.setIcon(IconLoader.loadIconFromFile(strings[124], strings[118], 24));
        button2.setActionCommand(strings[89]);
        panel.add(button2, strings[180]);
        button1.setActionCommand(strings[55]);
        panel.add(button1, strings[80]);
        getRootPane().setDefaultButton(button1);
        getContentPane().add(panel, strings[15]);
        return button1;
    }

    /**
     * Cria o painel de sistema.
     */
    private JPanel buildSystemTab() {
        // Builds the system tab from FormLayoutBuilder constraints. Every control except the
        // default radio button is disabled, and none of them is read or saved. A SystemPanel is
        // added at the end.
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(strings[39]), SwingLocalizedMessage.getMarked(strings[62]), TitledBorder.LEADING, TitledBorder.TOP, null));
        panel.setLayout(new FormLayoutBuilder().columns(strings[172]).rows(strings[128]).build());

        JRadioButton defaultRadioButton = new JRadioButton(SwingLocalizedMessage.getMarked(strings[150]));
        defaultRadioButton.setSelected(true);
        panel.add(defaultRadioButton, strings[65]);

        JRadioButton browserRadioButton = new JRadioButton(SwingLocalizedMessage.getMarked(strings[146]));
        browserRadioButton.setEnabled(false);
        panel.add(browserRadioButton, strings[37]);

        String shortcutText = SwingLocalizedMessage.getMarked(strings[183]);
        panel.add(new JLabel(shortcutText), strings[177]);

        panel.add(new JLabel(strings[91]), strings[53]);

        JTextField proxyHostTextField = new JTextField();
        proxyHostTextField.setEnabled(false);
        proxyHostTextField.setText("");
        proxyHostTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        proxyHostTextField.setColumns(10);
        panel.add(proxyHostTextField, strings[48]);

        panel.add(new JLabel(strings[108]), strings[144]);

        JTextField proxyLoginTextField = new JTextField();
        proxyLoginTextField.setEnabled(false);
        proxyLoginTextField.setText("");
        proxyLoginTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        proxyLoginTextField.setColumns(10);
        panel.add(proxyLoginTextField, strings[76]);

        panel.add(new JLabel(strings[93]), strings[131]);

        JTextField proxyPasswordTextField = new JTextField();
        proxyPasswordTextField.setEnabled(false);
        proxyPasswordTextField.setText("");
        proxyPasswordTextField.setHorizontalAlignment(SwingConstants.RIGHT);
        proxyPasswordTextField.setColumns(10);
        panel.add(proxyPasswordTextField, strings[113]);


        JCheckBox proxyCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[3]));
        proxyCheckBox.setEnabled(false);
        panel.add(proxyCheckBox, strings[94]);

        panel.add(new SystemPanel(), strings[8]);

        return panel;
    }

    /**
     * Atualiza o Aplicativo com as novas configurações de aparência.
     */
    public void onModeChanged(ActionEvent e) {
        // Modifica o modo de layout:
        if (radioNone.isSelected()) {
            if (panelContext.getLayoutMode() == 48) {
                return;
            }
            panelContext.setLayoutMode(48);
        } else if (radioFixed.isSelected()) {
            if (panelContext.getLayoutMode() == 16) {
                return;
            }
            panelContext.setLayoutMode(16);
        } else { // Floating:
            if (panelContext.getLayoutMode() == 32) {
                return;
            }
            panelContext.setLayoutMode(32);
        }
        // The new mode is persisted right away, before any OK, and the panels are laid out again.
        AppContext.saveLayoutMode(panelContext.getLayoutMode());
        panelContext.resetLayout();
        panelContext.layoutPanels();

        // Captura o tema atual:
        String current = LookAndFeelManager.getThemeName();
        LookAndFeelManager.setThemeByName(LookAndFeelManager.themeNames[8]);
        // Reaplica o Tema:
        LookAndFeelManager.setThemeByName(current);
        panelContext.refreshUi();
        SwingUtilities.updateComponentTreeUI(this.panelContext.getFrame());
        markDirty();
    }

    @Override
    public void dispose() {
        // Removes the dialog from the event bus so a disposed dialog receives no more refresh
        // calls.
        this.panelContext.getEventBus().unregister(this);
        super.dispose();
    }

    @Override
    public void setVisible(boolean b) {
        // The dialog is registered on the event bus only while it is visible, so refresh runs only
        // while it is shown.
        if (b) {
            this.panelContext.getEventBus().register(this);
        } else {
            this.panelContext.getEventBus().unregister(this);
        }
        super.setVisible(b);
    }

    public void markDirty() {
        // Does nothing while updating is set. Otherwise it enables OK directly, without running
        // the path checks in updateState.
        if (updating)
            return;
        dirty = true;
        if (okButton != null) {
            okButton.setEnabled(true);
        }
    }

    /**
     * Carrega os valores atuais nos campos.
     */
    public void loadValues() {
        // Sets updating for the whole load so that filling fields does not count as an edit.
        // refreshFields at the end clears it again and runs updateState. Any exception is logged,
        // and refreshFields still runs.
        updating = true;
        try {
            Workspace context = AppContext4.getInstance().getWorkspace();
            this.dirty = false;
            this.requireCache = false;
            this.requireData = false;
            this.okButton.setEnabled(false);

            // savedPath is taken from the app language only the first time. saveSettings updates
            // it later.
            if (this.savedPath.isEmpty()) {
                this.savedPath = AppContext.getLanguage();
            }
            currentPath = this.savedPath;

            // Backup holder filepath:
            this.holderName.setText(this.appContext.getHolderPath(context));
            this.holderName.setToolTipText(this.holderName.getText());
            this.licensePath.setSelected(this.appContext.isHolderEnabled());
            this.dataDir.setText(this.appContext.getDataDir(context).toString());
            this.dataDir.setToolTipText(this.dataDir.getText());
            ConnectionSettings provider = AppContext2.getConnectionSettings();
            pathField.setPath(provider.getEndpoint().toString());

            String flagFileName = this.appContext.getFlagName();
            // No caso de estar vazio, usa o nome primário:
            if (flagFileName.isEmpty()) {
                flagFileName = this.appContext.getPrimaryName();
            }
            flagField.setText(flagFileName);
            firstCheck.setSelected(false);
            secondCheck.setSelected(false);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
        }
        this.refreshFields();
    }

    private boolean saveSettings() {
        // Valida configurações ANTES de tentar salvar
        if (!validateAll()) {
            return false; // Mantém o dialog aberto se houver erros
        }

        String notFound = LocalizedMessage.format(strings[46], new Object[0]);
        String message = "";
        File backupFile = new File(this.holderName.getText());
        // Garantee directories:
        if (!backupFile.exists()) {
            try {
                backupFile.mkdirs();
            } catch (Exception ex) {
                message += "\n" + notFound + backupFile.getAbsolutePath();
                Log.logger.error(message);
            }
        }
        File dataDirFile = new File(this.dataDir.getText());
        if (!dataDirFile.exists()) {
            try {
                dataDirFile.mkdirs();
            } catch (Exception ex) {
                message += "\n" + notFound + dataDirFile.getAbsolutePath();
                Log.logger.error(message);
            }
        }
        if (!dataDirFile.exists()) {
            try {
                dataDirFile.mkdirs();
            } catch (Exception ex) {
                message += "\n" + notFound + dataDirFile.getAbsolutePath();
                Log.logger.error(message);
            }
        }
        this.appContext.setHolderPath(this.holderName.getText());
        this.appContext.setHolderEnabled(String.valueOf(this.licensePath.isSelected()));
        // When the data directory is locked, the field's text is not written back.
        if (!this.appContext.isDataDirLocked()) {
            this.appContext.setDataDir(this.dataDir.getText());
        }
        // Salva diretorio de cache:
        if (!cachePath.getText().equalsIgnoreCase(this.appContext.getCacheDir().toString())) {
            File coreFile = new File(cachePath.getText());
            if (!coreFile.exists()) {
                try {
                    coreFile.mkdirs();
                    this.appContext.setCacheDir(cachePath.getText());
                } catch (Exception ex) {
                    message += "\n" + notFound + "\n" + coreFile.getAbsolutePath();
                    Log.logger.error(message);
                }
            } else {
                this.appContext.setCacheDir(cachePath.getText());
            }
        }
        this.appContext.setFlagEnabled(String.valueOf(this.flagBox.isSelected()));
        if (!this.appContext.isFlagNameLocked()) {
            this.appContext.setFlagName(this.flagField.getText());
        }
        // Salva diretorio de exportação; ele precisa existir:
        if (!exportPath.getText().equalsIgnoreCase(this.appContext.getExportDir().toString())) {
            File parentFile = new File(exportPath.getText());
            if (!parentFile.exists()) {
                String messageKey = strings[72];
                message += "\n" + LocalizedMessage.format(messageKey, new Object[0]);
                message += "\n" + parentFile.getAbsolutePath();
                Log.logger.error(message);
            } else {
                this.appContext.setExportDir(exportPath.getText());
            }
        }
        EventBus eventBus = getContext().getEventBus();
        eventBus.setFirstOption(this.firstCheck.isSelected());
        eventBus.setSecondOption(this.secondCheck.isSelected());
        // savedPath is refreshed from the app language before closeDialog compares it with
        // currentPath.
        this.savedPath = AppContext.getLanguage();
        // The method returns true only when nothing was added to message. Otherwise it shows every
        // collected error in one dialog and returns false.
        if (message.isEmpty()) {
            return true;
        }
        JOptionPane.showMessageDialog(this, message, strings[38], JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Fecha o dialogo e decide se salva ou não.
     *
     * @param apply se as alterações devem ser salvas
     */
    private void closeDialog(boolean apply) {
        // If saving fails, the window's close operation becomes DO_NOTHING_ON_CLOSE and the method
        // returns without disposing. After a successful save it applies the language, theme and
        // debug choice, stores the various AppBase values, switches the storage provider, and
        // saves settings and workspace. Cancelling restores the layout and reloads the fields.
        // Both paths clear dirty and dispose the dialog.
        if (apply) {
            // Salva:
            if (!saveSettings()) {
                setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                return;
            }
            // Atualiza o idioma:
            if (!this.currentPath.equals(this.savedPath)) {
                AppContext.setLanguage(this.currentPath);
            }
            // Atualiza o tema do Aplicativo.
            if (this.initialTheme != null) {
                this.appContext.setTheme(this.initialTheme);
            }
            AppBase.getInstance().setDebugEnabled(this.debugEnabled);
            AppBase.storeFlag(SmoothingState.isEnabled());
            AppBase.storeLevel((int) SmoothingState.getLevel());
            AppBase.storeValue(Tuning.getValue());
            AppBase.storeSize(panelContext.savedSize);
            AppBase.storeExtent(panelContext.savedExtent);
            AppBase.storeFlag(panelContext.savedFlag);
            AppBase.storeValue(panelContext.savedValue);
            AppBase.storeSize(panelContext.savedHeight);
            Workspace context = AppContext4.getInstance().getWorkspace();
            // Read after saveSettings, so this is the export directory just saved, which may
            // differ from the one captured in the constructor.
            File workDir = this.appContext.getExportDir().toFile();
            AppContext3 appContext = AppContext3.getInstance();
            this.activeSource = null;
            if (appContext != null) {
                this.activeSource = appContext.getStorageProvider();
            }
            if (this.activeSource != null) {
                // The export directory captured at construction is cleaned up only after the
                // switch reports SUCCESS.
                if (this.activeSource.switchTo(workDir) == OperationResult.SUCCESS) {
                    this.activeSource.cleanUp(this.exportDir);
                }
            }
            // Salva as configurações:
            this.appContext.saveSettings();
            // Salva o espaço de trabalho:
            this.appContext.saveWorkspace(context);
        } else {
            // Caso a opção de salvar seja falsa:
            panelContext.restoreLayout();
            loadValues();
        }
        this.dirty = false;
        dispose();
    }

    final void handleClose() {
        // When nothing is dirty, option stays YES, so closing still goes through closeDialog(true)
        // and saves. When something is dirty, closing the confirm dialog returns neither YES, NO
        // nor CANCEL, so the default case leaves the dialog open.
        int option = JOptionPane.YES_OPTION;
        if (this.dirty) {
            option = JOptionPane.showConfirmDialog(this, SwingLocalizedMessage.getMarked(strings[153]), SwingLocalizedMessage.getMarked(strings[184]), JOptionPane.YES_NO_CANCEL_OPTION);
        }
        switch (option) {
            case JOptionPane.YES_OPTION:
                // Sai e salva:
                this.closeDialog(true);
                break;
            case JOptionPane.NO_OPTION:
                // Sai e descarta as alterações:
                this.closeDialog(false);
                break;
            case JOptionPane.CANCEL_OPTION:
                // Mantém modificado:
                this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
                break;
            default:
                break;
        }
    }

    /**
     * Aplica o Look and Feel mais atualizado sem fechar o Aplicativo.
     */
    public void reloadLookAndFeel() {
        String current = null;
        // Switches to the theme at index 8 first and then applies the theme at lastSelectedIndex,
        // which is recorded in initialTheme for saving. It then refreshes the main frame and every
        // displayable window, resizes the dialog with pack, and marks it dirty. Any exception is
        // logged at debug level.
        try {
            // Atualiza o layout para selecionar esta janela e todas as outras em seguida:
            LookAndFeelManager.setThemeByName(LookAndFeelManager.themeNames[8]);
            LookAndFeelManager.applyThemeByIndex(lastSelectedIndex);
            current = LookAndFeelManager.getThemeName();
            this.initialTheme = current;
            panelContext.resetLayout();
            panelContext.layoutPanels();
            panelContext.refreshUi();
            SwingUtilities.updateComponentTreeUI(this.panelContext.getFrame());
            Window[] windows = Window.getWindows();
            for (Window window : windows) {
                if (window.isDisplayable()) {
                    SwingUtilities.updateComponentTreeUI(window);
                }
            }
            pack();
            markDirty();
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
    }

    public void scrollToSelected(JList<?> list) {
        // Uses the lead selection index. getCellBounds returns null for -1 or an index out of
        // range, and in that case nothing scrolls.
        int index = list.getLeadSelectionIndex();
        Rectangle selectedBounds = list.getCellBounds(index, index);
        if (selectedBounds != null) {
            list.scrollRectToVisible(selectedBounds);
        }
    }

    @Override
    public void refresh(ChangeEvent3 event) {
        // Called from the event bus while the dialog is visible. Any event marks the dialog dirty
        // and runs the path checks again.
        this.dirty = true;
        this.updateState();
    }

    private void refreshFields() {
        // Copies the app context's current values into the fields and enables each path field only
        // when its lock flag is off. It clears updating before calling updateState, so the checks
        // run against the new values.
        setTitle(SwingLocalizedMessage.getMarked(strings[117]));
        this.infoLabel.setText(SwingLocalizedMessage.getMarked(strings[61]));
        Workspace context = AppContext4.getInstance().getWorkspace();
        this.primaryFile.setText(this.appContext.getPrimaryName());
        this.trialPath.setText(this.appContext.getTrialPath(context, false).toString());
        this.holderName.setText(this.appContext.getHolderPath(context));
        this.licensePath.setSelected(this.appContext.isHolderEnabled());
        this.dataDir.setText(this.appContext.getDataDir(context).toString());
        this.dataDir.setEnabled(!this.appContext.isDataDirLocked());
        this.cachePath.setText(this.appContext.getCacheDir().toString());
        this.cachePath.setEnabled(!this.appContext.isCacheDirLocked());
        this.cachePath.setToolTipText(this.cachePath.getText());
        this.flagBox.setSelected(this.appContext.isFlagEnabled());
        this.flagField.setText(this.appContext.getFlagName());
        this.flagField.setEnabled(!this.appContext.isFlagNameLocked());
        this.exportPath.setText(appContext.getExportDir().toString());
        this.exportPath.setEnabled(!this.appContext.isExportDirLocked());
        this.exportPath.setToolTipText(this.exportPath.getText());
        this.updating = false;
        this.updateState();
    }

    private void applyLanguage() {
        // Sets updating while the language box is selected, so the updateState call here skips the
        // path checks and only recomputes OK. If the locale has no language, strings[68] is used
        // instead.
        this.updating = true;
        Locale currentLocale = SwingLocalizedMessage.getLocale();
        String lang = currentLocale.getLanguage();
        if (lang.equals("")) {
            lang = strings[68];
        }
        languageBox.select(lang);
        this.updateState();
        this.updating = false;
    }

    public void showDialog() {
        // Opens the dialog through the overridden setVisible, which also registers it on the event
        // bus.
        setVisible(true);
        toFront();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent evt) {
        // Consome a tecla para impedir a repetição de chamadas dos manipuladores.
        return true;
    }
    /**
     * Table of 190 entries filled by the static initializer. Text keys, icon names, layout
     * constraints and messages throughout the class are read from it by index.
     */
    private static final String[] strings;

    static {
        // Walks an encoded string in chunks. The first chunk is 17 characters long, and after each
        // chunk the next character gives the length of the chunk that follows. Every decoded chunk
        // is interned and stored in order, in two passes: the first uses key 23, and the second,
        // whose first chunk is 8 characters long, uses key 54. When the second pass ends, strings
        // is assigned and selectedTab is reset.
        String[] decoded = new String[190];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '\u0011';
        int position = -1;
        outer:
        while (true) {
            // Set back to 23 at each return to the outer loop; that return happens only during the
            // first pass.
            int key = 23;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                int currentPhase = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int chunkKey = key;
                // Alternates between checking for the end of the chunk and decoding one character.
                // A chunk of length 1 skips the first check, so its single character is decoded
                // before the end test.
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= charIndex) {
                            String value = new String(chars).intern();
                            // Phase -1 is the first pass and goes back to the outer loop for each
                            // further chunk. Phase 0 is the second pass and stays in the middle
                            // loop with key 54 until the input is used up.
                            switch (currentPhase) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        break;
                                    }
                                    strings = decoded;
                                    selectedTab = 0;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\b';
                                    position = -1;
                                    break;
                            }
                            key = 54;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            phase = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    // Decodes one character with a rotating mask.
                    int mask;
                    // Chooses one of seven masks from charIndex % 7, so the mask repeats every
                    // seven characters; for example, index 9 uses the same mask as index 2.
                    switch (charIndex % 7) {
                        case 0:
                            mask = 103;
                            break;
                        case 1:
                            mask = 59;
                            break;
                        case 2:
                            mask = 43;
                            break;
                        case 3:
                            mask = 29;
                            break;
                        case 4:
                            mask = 84;
                            break;
                        case 5:
                            mask = 8;
                            break;
                        default:
                            mask = 19;
                            break;
                    }
                    // Each character is XORed with the chunk key combined with the position mask.
                    // Applying the same XOR again gives back the original character.
                    chars[charIndex] = (char) (chars[charIndex] ^ (chunkKey ^ mask));
                    charIndex++;
                    checkEnd = true;
                }
            }
        }
    }
}
