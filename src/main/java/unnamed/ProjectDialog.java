/*
 * Shows a modal Swing dialog where the user picks a project directory, enters a project name, and
 * chooses either a default location derived from the project or a custom location found by
 * browsing. The choice is then recorded in the catalog and the application context. The
 * constructor builds the header, location, options and button panels in that order, sets
 * initialized, applies configuration and language, and finally shows the dialog. Because the
 * dialog is modal, that last call blocks until the dialog closes. Most user actions lead to
 * refreshState or validateInput, which enable OK only when project, name and location all check
 * out. Callers read accepted, getLastInput and getActivation once construction returns.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * Implements Refreshable but ignores its events; every state change comes from the dialog's own
 * listeners.
 */
public class ProjectDialog extends JDialog implements Refreshable {
    private static final long serialVersionUID = 1L;

    /**
     * Supplies name locks, location rules, path resolution and persisted settings; it is read
     * while building and written on confirm.
     */
    private final AppContext config;
    /**
     * Holds the known project entries and the last used name; selectProject and confirm add or
     * update entries in it.
     */
    private final EntryCatalog catalog;
    /**
     * Project currently loaded. It stays null until one is given or picked, and the close button
     * resets it to null; defaultLocationPath returns an empty path while it is null.
     */
    private ActivationSource activation = null;

    /**
     * Sanitized project name from validateName, trimmed again in confirm; the close button sets it
     * back to empty.
     */
    private String lastInput = "";
    /**
     * Status text, built from the project's name and details, or a localized message when no
     * project is known.
     */
    private String infoText = "";

    /**
     * Custom location, either picked by browsing or restored from a catalog entry that already
     * existed; when it is blank, customLocation uses the configured default instead.
     */
    private String chosenPath;

    /**
     * Whether the user confirmed the dialog
     */
    public boolean accepted = false;

    /**
     * A fresh random identifier, assigned to each dialog instance in the constructor.
     */
    private UUID sessionId = null;

    /**
     * Gate for listeners: refreshState, applyConfig, updateLocationOptions and the language
     * listener do nothing while it is false. This ignores events fired during construction or
     * while selectProject reorders the combo box.
     */
    private boolean initialized = false;

    private final JPanel contentPanel = new JPanel();

    private JButton okButton;
    private JButton closeButton;

    /**
     * Drop-down containing all the projects in the catalog.
     */
    private JComboBox<ProjectEntry> projectCombo;

    private JTextField nameField; // project name input
    private JTextField customPathField; // default location path
    private JTextField fileField; // custom location path
    private JRadioButton createRadio;
    private JRadioButton existingRadio;
    private JLabel statusLabel;
    private JLabel statusIconLabel;
    private JLabel nameIconLabel; // Icon for name field
    private JLabel newIconLabel; // Icon beside the default location
    private JLabel existingIconLabel; // Icon beside the custom location
    private JLabel infoLabel;
    private JLabel versionLabel;
    /**
     * Labels the name row; applyLanguage replaces its text on each language change.
     */
    private JLabel pathLabel;
    private JButton browseButton; // Browse button for the custom location

    // Language drop-down at top
    private LanguageBox languageSelector;
    /**
     * Language tag read from the dialog's locale; the constructor passes it to
     * languageSelector.select once everything is built.
     */
    private String localeTag = "";
    /**
     * Last applied or selected language; confirm persists it when it is not empty.
     */
    public String language = "";

    // Cancel action for ESC
    ActionListener cancelAction = event -> setVisible(false);

    // Radio button group
    private final ButtonGroup radioGroup = new ButtonGroup();

    // Panels for the two location modes and the project selection
    private JPanel newPanel;
    /**
     * newPanel holds the default-location row and existingPanel the custom-location row;
     * applyConfig hides the unselected one when the location is fixed.
     */
    private JPanel existingPanel;
    private JPanel locationPanel;

    private JLabel headerLabel;

    /**
     * openButton picks a project file. extraButton is created only in advanced mode and otherwise
     * stays null, which applyLanguage checks for.
     */
    private JButton openButton;
    private JButton extraButton;

    /**
     * False when the constructor receives an activation; the combo box then shows only that
     * project and is disabled together with the open buttons.
     */
    private boolean editable; // If true, the project can be chosen and edited
                              // in the combo box
    private boolean advanced; // If true, advanced options are shown

    /**
     * Both are read from the decoded table after it is filled; iconPrefix is the entry passed
     * first to most IconLoader calls, and fontName is the entry used as the font family.
     */
    private static final String iconPrefix;
    private static final String fontName;

    /**
     * Filled once by the static initializer and read by fixed index everywhere. Layout
     * constraints, resource keys and message keys share the one table, so reordering entries
     * changes every use.
     */
    private static final String[] stringTable;

    // decodes the table of resource keys, layout constraints and message keys
    static {
        // Decodes two encoded strings chunk by chunk. Each character is XORed with the current
        // seed XORed with a key picked by the character's position modulo seven, and each decoded
        // chunk is interned into the next table slot.
        String[] table = new String[120];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk length is fixed. After each chunk, the following character gives the
        // next chunk's length, and the offset++ at the top of the loop skips that length
        // character.
        int chunkLength = '4';
        int offset = -1;
        int seed = 19;
        boolean secondPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 7) {
                    case 0:
                        key = 22;
                        break;
                    case 1:
                        key = 105;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 47;
                        break;
                    case 4:
                        key = 85;
                        break;
                    case 5:
                        key = 15;
                        break;
                    default:
                        key = 72;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (seed ^ key));
                pos++;
            } while (pos < chars.length);
            table[count++] = new String(chars).intern();
            offset += chunkLength;
            // When the first string is used up, the loop restarts on the second one with a new
            // fixed first length and seed; when the second is used up, the loop ends.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '8';
            offset = -1;
            seed = 105;
        }
        stringTable = table;
        iconPrefix = table[48];
        fontName = table[97];
    }

    public ActivationSource getActivation() {
        return activation;
    }

    public String getLastInput() {
        return lastInput;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    /**
     * Builds and shows the dialog. Since setVisible(true) on a modal dialog blocks, this
     * constructor returns only after the dialog has been hidden or disposed.
     */
    public ProjectDialog(AppContext config, EntryCatalog catalog, ActivationSource activation) {
        super(null, Dialog.ModalityType.TOOLKIT_MODAL);
        this.config = config;
        this.catalog = catalog;
        advanced = config.isAdvancedMode();
        // A supplied activation locks the dialog to that project; without one, any catalog entry
        // can be chosen.
        if (activation != null) {
            this.activation = activation;
            editable = false;
        } else {
            editable = true;
        }
        // Escape (key code 27) runs cancelAction whenever the dialog window has focus, because
        // condition 2 is WHEN_IN_FOCUSED_WINDOW. cancelAction only hides the dialog and leaves
        // accepted unchanged.
        KeyStroke escape = KeyStroke.getKeyStroke(27, 0);
        rootPane.registerKeyboardAction(cancelAction, escape, 2);
        setResizable(false);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Window icon, title and OK text differ between advanced and normal mode.
        String iconName = advanced ? stringTable[72] : stringTable[76];
        setIconImage(toolkit.getImage(ResourceLocator.getResource(iconName)));
        // The initial status text comes from the config's current project, else from the first
        // sorted catalog entry, else from a localized message.
        if (editable) {
            List entries = catalog.getSortedEntries();
            ActivationSource current = config.getProject();
            if (current != null) {
                infoText = current.getName() + stringTable[57] + current.getDetails();
            } else if (!Checks.isEmpty(entries)) {
                ProjectEntry first = (ProjectEntry) entries.get(0);
                infoText = first.getTitle() + stringTable[57] + first.getNote();
            } else {
                infoText = LocalizedMessage.format(stringTable[44]);
            }
        } else {
            infoText = this.activation.getName() + stringTable[57] + this.activation.getDetails();
        }
        sessionId = UUID.randomUUID();
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        String title = advanced ? LocalizedMessage.format(stringTable[66]) : LocalizedMessage.format(stringTable[68]);
        setTitle(title);
        // The size is fixed at 747 by 439 and then centred: on a 1920 by 1080 screen the origin
        // becomes ((1920-747)/2, (1080-439)/2) = (586, 320).
        setBounds(100, 100, 747, 439);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        getContentPane().add(contentPanel, stringTable[4]);
        contentPanel.setLayout(new MigLayout("", stringTable[65], stringTable[110]));
        // Listeners registered by these builders can fire before later fields exist, which is why
        // initialized stays false until all four builders have run.
        buildHeader();
        buildLocationPanel();
        buildOptionsPanel();
        buildButtons();
        // 2 is DISPOSE_ON_CLOSE, so closing from the window frame disposes the dialog without the
        // reset the close button performs.
        setDefaultCloseOperation(2);
        // Must be set before applyConfig and applyLanguage, since both do nothing while it is
        // false. applyLanguage ends with refreshState, which computes the first validation state.
        initialized = true;
        applyConfig();
        applyLanguage();
        languageSelector.select(localeTag);
        setVisible(true);
    }

    public ProjectDialog(AppContext config, EntryCatalog catalog) {
        // Without an activation, the dialog is editable and lists every catalog entry.
        this(config, catalog, null);
    }

    /**
     * Top row: a logo, a header label that applyLanguage fills, and a version label built from the
     * build information.
     */
    private void buildHeader() {
        JPanel panel = new JPanel();
        contentPanel.add(panel, stringTable[41]);
        panel.setLayout(new MigLayout(LocalizedMessage.format(stringTable[53]), stringTable[78], stringTable[18]));
        JLabel logoLabel = new JLabel("");
        logoLabel.setHorizontalAlignment(0);
        logoLabel.setIcon(ResourceLocator.getVariantIcon(true));
        panel.add(logoLabel, stringTable[37]);
        headerLabel = new JLabel("");
        // Style 2 is italic; size 9 keeps the header small.
        headerLabel.setFont(new Font(stringTable[97], 2, 9));
        headerLabel.setHorizontalAlignment(2);
        panel.add(headerLabel, stringTable[6]);
        versionLabel = new JLabel("");
        versionLabel.setText(new StringBuilder(stringTable[83]).append(BuildInfo.appName).append(" ")
                .append(BuildInfo.fullVersion).append(" ").toString());
        // applyLanguage replaces this tooltip with another localized prefix.
        versionLabel.setToolTipText(LocalizedMessage.format(stringTable[107]) + BuildInfo.getBuildDate());
        versionLabel.setFont(new Font(stringTable[97], 2, 9));
        versionLabel.setHorizontalAlignment(4);
        panel.add(versionLabel, stringTable[94]);
    }

    /**
     * Builds the project row: info icon, status text, status icon, project combo box and open
     * buttons. The buttons are enabled only in editable mode.
     */
    private void buildLocationPanel() {
        locationPanel = new JPanel();
        contentPanel.add(locationPanel, stringTable[61]);
        locationPanel.setLayout(new MigLayout("", stringTable[109], stringTable[69]));
        infoLabel = new JLabel("");
        locationPanel.add(infoLabel, stringTable[22]);
        infoLabel.addMouseListener(new InfoClickListener(this));
        infoLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[33], 16));
        statusLabel = new JLabel(new StringBuilder(stringTable[30]).append(infoText).toString());
        locationPanel.add(statusLabel, stringTable[60]);
        statusLabel.setAlignmentX(4.0F);
        statusLabel.setHorizontalTextPosition(10);
        statusLabel.setFont(new Font(stringTable[97], 1, 12));
        statusIconLabel = new JLabel("");
        locationPanel.add(statusIconLabel, stringTable[67]);
        statusIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
        // Must run after locationPanel exists, because the combo box and its file handlers attach
        // to it.
        buildProjectCombo();
        openButton = new JButton("", IconLoader.loadIcon(stringTable[48], stringTable[35], 16));
        openButton.addActionListener(event -> chooseProjectFile());
        locationPanel.add(openButton, stringTable[74]);
        openButton.setEnabled(editable);
        // Outside advanced mode, extraButton stays null.
        if (!advanced) {
            return;
        }
        extraButton = new JButton("", IconLoader.loadIcon(stringTable[48], stringTable[55], 16));
        // A false result from openProjectFile shows the error dialog.
        extraButton.addActionListener(event -> {
            if (!openProjectFile()) {
                showOpenError();
            }
        });
        extraButton.setEnabled(editable);
        // The button is created and wired even when the feature flag is off, but it is added to
        // the panel only when the flag is on.
        if (!FeatureFlags2.MSCREATOR.isEnabled()) {
            return;
        }
        locationPanel.add(extraButton, stringTable[26]);
    }

    /**
     * Logs the localized message and shows it in an error dialog (message type 0) owned by this
     * dialog.
     */
    private void showOpenError() {
        String message = LocalizedMessage.format(stringTable[24]);
        Log.logger.error(message);
        JOptionPane.showMessageDialog(this, message, stringTable[29], 0);
    }

    /**
     * Builds the options box: the name field, the language selector, a default-location row and a
     * custom-location row. Each row has a radio button, a status icon and a read-only path field.
     */
    private void buildOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new EtchedBorder(1, null, null));
        contentPanel.add(panel, stringTable[108]);
        panel.setLayout(new MigLayout("", stringTable[28], stringTable[56]));
        buildNameField(panel);
        buildLanguageSelector(panel);
        newPanel = new JPanel();
        panel.add(newPanel, stringTable[115]);
        newPanel.setLayout(new MigLayout(stringTable[87], stringTable[106], stringTable[38]));
        createRadio = new JRadioButton(LocalizedMessage.format(stringTable[93]));
        newPanel.add(createRadio, stringTable[70]);
        // Both radios share radioGroup, so selecting one deselects the other; each enables its own
        // path field and revalidates.
        radioGroup.add(createRadio);
        createRadio.addActionListener(event -> {
            customPathField.setEnabled(createRadio.isSelected());
            validateInput();
        });
        createRadio.setFont(new Font(stringTable[97], 2, 11));
        createRadio.setVerticalAlignment(1);
        // This replaces the text given in the constructor, and applyLanguage replaces it again.
        createRadio.setText(LocalizedMessage.format(stringTable[114]));
        newIconLabel = new JLabel("");
        newPanel.add(newIconLabel, stringTable[75]);
        newIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
        customPathField = new JTextField("");
        stylePathField(customPathField, stringTable[80]);
        newPanel.add(customPathField, stringTable[100]);
        existingPanel = new JPanel();
        panel.add(existingPanel, stringTable[81]);
        existingPanel.setLayout(new MigLayout(stringTable[85], stringTable[64], stringTable[20]));
        existingRadio = new JRadioButton(LocalizedMessage.format(stringTable[99]));
        existingPanel.add(existingRadio, stringTable[23]);
        existingRadio.addActionListener(event -> {
            fileField.setEnabled(existingRadio.isSelected());
            validateInput();
        });
        // The custom location is the initial choice until applyConfig or a catalog entry that
        // already existed changes it.
        existingRadio.setSelected(true);
        radioGroup.add(existingRadio);
        existingRadio.setFont(new Font(stringTable[97], 2, 11));
        existingRadio.setVerticalAlignment(1);
        existingIconLabel = new JLabel("");
        existingIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
        existingPanel.add(existingIconLabel, stringTable[67]);
        fileField = new JTextField("");
        stylePathField(fileField, stringTable[42]);
        existingPanel.add(fileField, stringTable[73]);
        browseButton = new JButton("");
        browseButton.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[91], 16));
        existingPanel.add(browseButton, stringTable[117]);
        browseButton.setToolTipText(LocalizedMessage.format(stringTable[104]));
        browseButton.addActionListener(event -> browseCustomLocation());
        nameIconLabel = new JLabel("");
        nameIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
        panel.add(nameIconLabel, stringTable[2]);
    }

    /**
     * Opens a chooser at the custom path currently shown. Only a zero result with a selected file
     * updates chosenPath and then refreshes the path fields and validation; any other outcome
     * changes nothing.
     */
    private void browseCustomLocation() {
        String text = fileField.getText();
        File start = new File(text);
        FileChooser chooser = new FileChooser();
        chooser.setCurrentDirectory(start);
        chooser.setDialogTitle(LocalizedMessage.format(stringTable[7]));
        chooser.setFileSelectionMode(1);
        chooser.setAcceptAllFileFilterUsed(false);
        int result = chooser.showOpenDialog(this);
        File selected = null;
        if (result == 0) {
            selected = chooser.getSelectedFile();
        }
        if (selected == null) {
            return;
        }
        chosenPath = selected.getAbsolutePath();
        updatePathFields();
        validateInput();
    }

    /**
     * The name starts as the catalog's last used name, or as the configured default when that is
     * blank; NameKeyListener is attached for key input.
     */
    private void buildNameField(JPanel panel) {
        nameField = new JTextField("");
        nameField.setHorizontalAlignment(0);
        nameField.setToolTipText(LocalizedMessage.format(stringTable[86]));
        nameField.addKeyListener(new NameKeyListener(this));
        pathLabel = new JLabel(LocalizedMessage.format(stringTable[98]));
        pathLabel.setFont(new Font(stringTable[97], 1, 12));
        panel.add(pathLabel, stringTable[82]);
        String lastName = catalog.getLastName();
        String defaultName = config.getDefaultProjectName();
        if (Checks.isBlank(lastName)) {
            nameField.setText(defaultName);
        } else {
            nameField.setText(lastName);
        }
        nameField.setFont(new Font(stringTable[97], 1, 14));
        nameField.setColumns(10);
        panel.add(nameField, stringTable[71]);
    }

    /**
     * Picking a language switches both message locales and re-applies every text. The initialized
     * check ignores selections made while the dialog is still being built.
     */
    private void buildLanguageSelector(JPanel panel) {
        languageSelector = new LanguageBox();
        languageSelector.setVisible(true);
        languageSelector.addActionListener(event -> {
            if (initialized) {
                language = languageSelector.getSelected();
                Locale locale = new Locale(language);
                LocalizedMessage.setLocale(locale);
                LocaleManager.setLocale(locale);
                applyLanguage();
            }
        });
        panel.add(languageSelector, stringTable[84]);
    }

    /**
     * Turns a path field into a read-only, borderless, transparent display whose text is set only
     * by updatePathFields.
     */
    private void stylePathField(JTextField field, String tooltipKey) {
        field.setEditable(false);
        field.setBorder(null);
        field.setBackground(null);
        field.setOpaque(false);
        field.setFont(new Font(stringTable[3], 0, 11));
        field.setColumns(10);
        field.setToolTipText(LocalizedMessage.format(tooltipKey));
    }

    /**
     * Close and OK buttons, centred by FlowLayout alignment 1. Close clears lastInput, activation
     * and accepted before disposing. OK starts disabled and is the default button, so Enter runs
     * confirm only after validation has enabled it.
     */
    private void buildButtons() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(1));
        getContentPane().add(panel, stringTable[10]);
        closeButton = new JButton(LocalizedMessage.format(stringTable[16]), IconLoader.loadIcon(stringTable[48], stringTable[101], 12));
        closeButton.addActionListener(event -> {
            lastInput = "";
            activation = null;
            accepted = false;
            setVisible(false);
            dispose();
        });
        closeButton.setFont(new Font(stringTable[97], 0, 14));
        closeButton.setActionCommand(stringTable[111]);
        panel.add(closeButton);
        String okText = advanced ? LocalizedMessage.format(stringTable[95]) : LocalizedMessage.format(stringTable[31]);
        okButton = new JButton(okText, IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
        okButton.addActionListener(event -> confirm());
        okButton.setFont(new Font(stringTable[97], 1, 14));
        okButton.setEnabled(false);
        okButton.setActionCommand(stringTable[12]);
        panel.add(okButton);
        getRootPane().setDefaultButton(okButton);
    }

    private void buildProjectCombo() {
        projectCombo = new JComboBox<>();
        projectCombo.setEditable(editable);
        projectCombo.setEnabled(editable);
        locationPanel.add(projectCombo, stringTable[45]);
        fillProjectCombo();
    }

    /**
     * In editable mode the model gets every sorted catalog entry, plus selection and file
     * handlers. In locked mode it holds only the entry for the given activation, which
     * findOrCreate adds if missing.
     */
    private void fillProjectCombo() {
        Vector<ProjectEntry> entries = new Vector<>();
        if (editable) {
            projectCombo.setRenderer(new BasicComboBoxRenderer());
            projectCombo.setEditor(new PathComboEditor());
            // Every selection or edit runs refreshState, which loads the project at the editor's
            // path.
            projectCombo.addActionListener(event -> refreshState());
            // Files passed in by ActionBinder on the panel or combo box select the first file's
            // path; an empty array passes an empty string, which selectProjectPath ignores.
            new ActionBinder(locationPanel, files -> selectProjectPath(files.length == 0 ? "" : files[0].getPath()));
            new ActionBinder(projectCombo, files -> selectProjectPath(files.length == 0 ? "" : files[0].getPath()));
            List list = catalog.getSortedEntries();
            if (list != null) {
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    entries.add((ProjectEntry) iterator.next());
                }
            }
        } else {
            ProjectEntry entry = catalog.findOrCreate(MultiProjectSource.getInstance(), activation);
            if (entry != null) {
                entries.add(entry);
            }
        }
        DefaultComboBoxModel<ProjectEntry> model = new DefaultComboBoxModel<>(entries);
        projectCombo.setModel(model);
        // In editable mode, selecting index 0 fires the action listener, but during construction
        // refreshState does nothing because initialized is still false.
        if (!entries.isEmpty()) {
            projectCombo.setSelectedIndex(0);
        }
    }

    /**
     * Ignores blank text; otherwise loads the path as a project.
     */
    private void selectProjectPath(String text) {
        if (Checks.isBlank(text)) {
            return;
        }
        selectProject(Paths.get(text));
    }

    /**
     * Loads the project at path, registers it in the catalog and moves its entry to the top of the
     * combo box. The unknown check must run before findOrCreate, because findOrCreate adds a
     * missing entry; only an entry that already existed restores its saved custom path and
     * location choice.
     */
    private void selectProject(Path path) {
        activation = ActivationSource.load(path, false);
        boolean unknown = catalog.findEntry(MultiProjectSource.getInstance().getName(), activation) == null;
        ProjectEntry entry = catalog.findOrCreate(MultiProjectSource.getInstance(), activation);
        entry.setProjectId(activation.projectId());
        if (!unknown) {
            chosenPath = entry.getCustomPath();
            createRadio.setSelected(entry.isDefaultLocation());
            existingRadio.setSelected(!entry.isDefaultLocation());
        }
        // suppress refresh events while the entry is moved to the top
        initialized = false;
        try {
            projectCombo.removeItem(entry);
            projectCombo.insertItemAt(entry, 0);
        } finally {
            initialized = true;
        }
        projectCombo.setSelectedIndex(0);
    }

    /**
     * Asks for a file, starting at currentPath. Returns false on cancel or when the chosen file
     * loads with an empty project id; otherwise loads the project file found for it and returns
     * true.
     */
    private boolean openProjectFile() {
        Path path = currentPath();
        File file = FileDialogs.chooseFile(DialogMode.OPEN_ONE, path.toFile(), new LocalizedMessage(stringTable[39]));
        if (file == null) {
            return false;
        }
        if (ActivationSource.load(file.toPath(), false).projectId().isEmpty()) {
            return false;
        }
        loadProjectFile(ProjectFiles.findProjectFile(file, false));
        return true;
    }

    /**
     * Ignores null. Puts the parent directory into the combo editor and selects it. selectProject
     * reloads activation from that directory with the false flag, so ensureReady and the
     * path-field update act on that reloaded instance.
     */
    private void loadProjectFile(File file) {
        if (file == null) {
            return;
        }
        activation = ActivationSource.load(file.toPath(), true);
        Path parent = file.toPath().getParent();
        projectCombo.getEditor().setItem(parent.toString());
        selectProject(parent);
        activation.ensureReady();
        updatePathFields();
    }

    /**
     * Same flow as openProjectFile but with an extension filter; a chosen directory is first
     * resolved to its project file, and the empty-project-id check is not applied.
     */
    private boolean chooseProjectFile() {
        Path path = currentPath();
        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(LocalizedMessage.format(stringTable[27]), new String[]{stringTable[17]}));
        DialogResult choice = FileDialogs.show(DialogMode.OPEN_ONE, path.toFile(), "", filters, null,
                new LocalizedMessage(stringTable[14]));
        if (!choice.isConfirmed()) {
            return false;
        }
        File file = choice.getFile();
        if (file.isDirectory()) {
            file = ProjectFiles.findProjectFile(file, false);
        }
        loadProjectFile(file);
        return true;
    }

    /**
     * True only when the path is set, is an existing directory, and findProjectFile returns a file
     * that exists; a plain file path gives false.
     */
    private boolean containsProject(Path path) {
        if (!Checks.isUnset(path)) {
            File dir = path.toFile();
            if (dir.isDirectory()) {
                File projectFile = ProjectFiles.findProjectFile(dir, false);
                if (projectFile == null || !projectFile.exists()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the project at the combo box's path when that path contains one; otherwise leaves
     * activation unchanged and returns false.
     */
    private boolean loadFromCombo() {
        Path path = currentPath();
        if (containsProject(path)) {
            selectProject(path);
            activation.ensureReady();
            updatePathFields();
            return true;
        }
        return false;
    }

    @NonNull
    private Path currentPath() {
        ProjectEntry entry = selectedEntry();
        Path path = Paths.get(projectCombo.getEditor().getItem().toString());
        if (!Checks.isUnset(path)) {
            return path;
        }
        if (entry != null) {
            return Paths.get(entry.getPath());
        }
        return Paths.get("");
    }

    /**
     * Returns null when the combo box holds something other than a ProjectEntry, such as edited
     * text.
     */
    private ProjectEntry selectedEntry() {
        ProjectEntry entry = null;
        Object selectedItem = projectCombo.getSelectedItem();
        if (selectedItem instanceof ProjectEntry) {
            entry = (ProjectEntry) selectedItem;
        }
        return entry;
    }

    /**
     * Found: black text, ok icon, project name and details in the status, and the info label shown
     * with the project's description as its tooltip. Not found: red text, error icon, a localized
     * message, and the info label hidden. In both cases one tooltip is shared by the status icon,
     * status label and combo box.
     */
    private void showProjectState(boolean found) {
        String tooltip;
        Color color;
        if (found) {
            tooltip = LocalizedMessage.format(stringTable[79]);
            color = Color.BLACK;
            statusIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
            infoText = activation.getName() + stringTable[116] + activation.getDetails();
            infoLabel.setVisible(true);
            infoLabel.setToolTipText(activation.describe(true));
        } else {
            tooltip = LocalizedMessage.format(stringTable[102]);
            color = Color.RED;
            statusIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[58], 12));
            infoText = LocalizedMessage.format(stringTable[119]);
            infoLabel.setVisible(false);
        }
        statusIconLabel.setToolTipText(tooltip);
        statusLabel.setForeground(color);
        statusLabel.setText(infoText);
        statusLabel.setToolTipText(tooltip);
        projectCombo.setForeground(color);
        projectCombo.setToolTipText(tooltip);
    }

    /**
     * Runs only after construction. Locks the name when the config says so and preselects the
     * location kind for the current activation; when the location is fixed, the row for the
     * unselected kind is hidden.
     */
    private void applyConfig() {
        if (!initialized) {
            return;
        }
        nameField.setEditable(!config.isNameLocked());
        boolean useDefault = config.usesDefaultLocation(activation);
        createRadio.setSelected(useDefault);
        if (useDefault) {
            existingPanel.setVisible(!config.isLocationFixed());
        } else {
            newPanel.setVisible(!config.isLocationFixed());
        }
    }

    /**
     * Order matters: loadFromCombo runs first so that activation is current before the status,
     * path fields and name check use it. OK needs all three checks to pass; for example, a found
     * project with a blank name disables the location options and OK.
     */
    private void refreshState() {
        if (initialized) {
            customPathField.setEnabled(createRadio.isSelected());
            fileField.setEnabled(existingRadio.isSelected());
            browseButton.setEnabled(existingRadio.isSelected());
            boolean found = loadFromCombo();
            showProjectState(found);
            updatePathFields();
            boolean nameValid = validateName();
            boolean locationValid = updateLocationOptions(found && nameValid);
            okButton.setEnabled(found && nameValid && locationValid);
        }
    }

    /**
     * Lighter check, run by the radios and by browsing. It validates the name and only tests
     * whether the combo box path contains a project, without reloading it or changing the status
     * display.
     */
    final void validateInput() {
        boolean nameValid = validateName();
        updateLocationOptions(nameValid && containsProject(currentPath()));
    }

    /**
     * When enabled, both radios become active, only the selected row keeps its icon and field, and
     * checkLocation decides OK. When not enabled, every location control and OK are switched off
     * and false is returned. Before initialization it returns false and changes nothing.
     */
    private boolean updateLocationOptions(boolean enabled) {
        if (!initialized) {
            return false;
        }
        customPathField.setEnabled(createRadio.isSelected());
        fileField.setEnabled(existingRadio.isSelected());
        browseButton.setEnabled(existingRadio.isSelected());
        if (enabled) {
            createRadio.setEnabled(true);
            existingRadio.setEnabled(true);
            boolean useDefault = createRadio.isSelected();
            newIconLabel.setVisible(useDefault);
            existingIconLabel.setVisible(!useDefault);
            disableUnusedLocation(!useDefault);
            boolean valid;
            if (useDefault) {
                valid = checkLocation(useDefault, newIconLabel);
            } else {
                valid = checkLocation(useDefault, existingIconLabel);
            }
            okButton.setEnabled(valid);
            return valid;
        }
        createRadio.setEnabled(false);
        customPathField.setEnabled(false);
        newIconLabel.setVisible(false);
        existingRadio.setEnabled(false);
        fileField.setEnabled(false);
        browseButton.setEnabled(false);
        existingIconLabel.setVisible(false);
        okButton.setEnabled(false);
        return false;
    }

    /**
     * Switches off the row that is not in use: true means the default row is unused, false means
     * the custom row is unused.
     */
    private void disableUnusedLocation(boolean customSelected) {
        if (customSelected) {
            customPathField.setEnabled(false);
            newIconLabel.setVisible(false);
            return;
        }
        fileField.setEnabled(false);
        browseButton.setEnabled(false);
        existingIconLabel.setVisible(false);
    }

    /**
     * Resolves the default or custom path and sets icons, tooltips and OK text to match. An
     * existing path is valid only if writable; a missing one counts as valid because confirm
     * creates it with mkdirs. An invalid result replaces the row's icon and tooltip with the error
     * versions.
     */
    private boolean checkLocation(boolean useDefault, JLabel label) {
        boolean valid = false;
        File file;
        if (useDefault) {
            file = defaultLocationPath().toFile();
        } else {
            file = customLocationPath().toFile();
        }
        if (file != null) {
            String okText = advanced ? LocalizedMessage.format(stringTable[43]) : LocalizedMessage.format(stringTable[90]);
            okButton.setText(okText);
            if (file.exists()) {
                label.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
                label.setToolTipText(LocalizedMessage.format(stringTable[9]));
                okButton.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[92], 12));
                valid = file.canWrite();
            } else {
                label.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[52], 12));
                label.setToolTipText(LocalizedMessage.format(stringTable[34]));
                okButton.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[52], 12));
                valid = true;
            }
        }
        if (!valid) {
            label.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[58], 12));
            label.setToolTipText(LocalizedMessage.format(stringTable[54]));
        }
        return valid;
    }

    /**
     * A blank or whitespace-only name fails with an error icon and is not stored. Otherwise the
     * name is sanitized, stored in lastInput and the config, and written back to the field. The
     * icon then shows whether the catalog already has an entry for the current activation, and the
     * path fields are refreshed.
     */
    private boolean validateName() {
        String text = nameField.getText();
        if (text.trim().equals("")) {
            nameIconLabel.setIcon(IconLoader.loadIcon(stringTable[89], stringTable[5], 12));
            nameIconLabel.setToolTipText(LocalizedMessage.format(stringTable[103]));
            return false;
        }
        lastInput = PathNames.sanitize(text);
        config.setProjectName(lastInput);
        nameField.setText(lastInput);
        if (activation != null && catalog.findEntry(MultiProjectSource.getInstance().getName(), activation) != null) {
            nameIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[96], 12));
            nameIconLabel.setToolTipText(LocalizedMessage.format(stringTable[51]) + lastInput + LocalizedMessage.format(stringTable[49]));
        } else {
            nameIconLabel.setIcon(IconLoader.loadIcon(stringTable[48], stringTable[47], 12));
            nameIconLabel.setToolTipText(LocalizedMessage.format(stringTable[36]) + lastInput + LocalizedMessage.format(stringTable[77]));
        }
        updatePathFields();
        return true;
    }

    /**
     * fileField shows the custom path and customPathField the default path.
     */
    private void updatePathFields() {
        fileField.setText(customLocationPath().toString());
        customPathField.setText(defaultLocationPath().toString());
    }

    /**
     * Empty path when no project is loaded; otherwise resolved from the project's id.
     */
    private Path defaultLocationPath() {
        if (activation == null) {
            return Paths.get("");
        }
        return config.resolvePath(activation, false, activation.projectId());
    }

    /**
     * Resolved the same way as the default path, but from customLocation instead of the project
     * id.
     */
    private Path customLocationPath() {
        String location = customLocation();
        return config.resolvePath(activation, false, location);
    }

    private String customLocation() {
        if (!Checks.isBlank(chosenPath)) {
            return chosenPath;
        }
        return config.getDefaultLocation();
    }

    /**
     * Takes the language from the dialog's locale, falling back to a fixed tag when it is empty,
     * and copies it into language. Every visible text is rewritten, and the header format receives
     * the profile's license title, or a localized fallback, followed by a space. Ends with
     * refreshState so that validation-dependent texts and icons are recomputed.
     */
    private void applyLanguage() {
        localeTag = getLocale().getLanguage();
        if (localeTag.equals("")) {
            localeTag = stringTable[13];
        }
        language = localeTag;
        String title = advanced ? LocalizedMessage.format(stringTable[25]) : LocalizedMessage.format(stringTable[11]);
        setTitle(title);
        String header = LocalizedMessage.format(stringTable[59]);
        Profile2 profile = config.getProfile();
        if (profile != null) {
            String edition = profile.getLicenseTitle();
            header = String.format(header, edition + " ");
        } else {
            header = String.format(header, LocalizedMessage.format(stringTable[63], new Object[0]) + " ");
        }
        headerLabel.setText(header);
        versionLabel.setToolTipText(LocalizedMessage.format(stringTable[62]) + BuildInfo.getBuildDate());
        openButton.setToolTipText(LocalizedMessage.format(stringTable[15]));
        if (extraButton != null) {
            extraButton.setToolTipText(LocalizedMessage.format(stringTable[8]));
        }
        nameField.setToolTipText(LocalizedMessage.format(stringTable[40]));
        pathLabel.setText(LocalizedMessage.format(stringTable[105]));
        customPathField.setToolTipText(LocalizedMessage.format(stringTable[118]));
        browseButton.setToolTipText(LocalizedMessage.format(stringTable[46]));
        fileField.setToolTipText(LocalizedMessage.format(stringTable[21]));
        closeButton.setText(LocalizedMessage.format(stringTable[112]));
        okButton.setText(LocalizedMessage.format(stringTable[32]));
        createRadio.setText(LocalizedMessage.format(stringTable[113]));
        existingRadio.setText(LocalizedMessage.format(stringTable[0]));
        refreshState();
    }

    /**
     * Persists the chosen language, creates the config directories and stores the trimmed name,
     * then prepares the target directory. A missing target is created. A non-empty existing one
     * may prompt with OK/Cancel, where Cancel (result 2) replaces target with an empty path before
     * the isUnset check that guards saving. Saving updates the catalog entry and the storage
     * location, sets accepted and disposes the dialog.
     */
    private void confirm() {
        try {
            if (!language.equals("")) {
                AppContext.setLanguage(language);
            }
            config.createDirectories();
            lastInput = nameField.getText().trim();
            catalog.setLastName(lastInput);
            Path target;
            if (createRadio.isSelected()) {
                target = defaultLocationPath();
            } else {
                target = customLocationPath();
            }
            File dir = target.toFile();
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (dir.list().length > 0 && config.warnOnNonEmptyFolder()) {
                String message = LocalizedMessage.format(stringTable[50]) + "\n" + target + "\n" + LocalizedMessage.format(stringTable[88]);
                System.out.println(message);
                if (JOptionPane.showConfirmDialog(this, message, LocalizedMessage.format(stringTable[1]), 2) == 2) {
                    target = Paths.get("");
                }
            }
            if (!Checks.isUnset(target)) {
                catalog.setLastName(lastInput);
                ProjectEntry entry = catalog.findOrCreate(MultiProjectSource.getInstance(), activation);
                entry.setPath(target);
                entry.setDefaultLocation(createRadio.isSelected());
                if (createRadio.isSelected()) {
                    config.setStorageLocation(stringTable[19]);
                } else {
                    String location = customLocation();
                    config.setStorageLocation(location);
                    entry.setCustomPath(location);
                }
                accepted = true;
                setVisible(false);
                dispose();
            }
        } catch (HeadlessException e) {
            setVisible(false);
            Log.logger.debug(Log.stackTrace(e));
            System.exit(-1);
        }
    }

    /**
     * Refreshable events have no effect on this dialog.
     */
    @Override
    public void onEvent(AppEvent event) {}
}
