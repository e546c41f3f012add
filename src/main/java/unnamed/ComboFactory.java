package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Matrix4;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Vector3d;

public class ComboFactory extends FileChooserDialog implements KeyHandler {

    public static final DefaultItem USER_DEFINED_ITEM;

    private static final long serialVersionUID = 1L;

    private static boolean nestedAllowed;

    @Nullable2
    public ProgressDialog progressDialog = null;
    @Nullable2
    ImportTask importTask = null;
    private JButton importButton;
    private JButton cancelButton;
    private JTextField pathField;
    private JLabel pathLabel;
    private JCheckBox axisCheckBox;
    private JCheckBox nestedCheckBox;
    private JCheckBox separateCheckBox;
    @Nullable2
    private JCheckBox rememberCheckBox;

    private JComboBox<LengthUnit> unitCombo;
    private JComboBox<ListItem> sourceCombo;

    private JCheckBox alwaysOnCheckBox;
    private AppContext settingsStore;
    private AppContext3 context;

    private JPanel unitsPanel = null;
    private JPanel optionsPanel = null;

    private static ErrorReporter sharedProgressSink;

    ActionListener closeListener = event -> this.dispose();

    private Vector3 offset;
    private Vector3 point;

    @Nullable2
    protected static File lastFile;
    @Nullable2
    protected static ExtensionFilter lastFilter;

    private List<Context> rvmContexts;

    private static final String[] STRINGS;

    public static void loadSurfaces(final ChildWindow window,
            final AppContext3 context, final AppContext settingsStore) {
        new ComboFactory(window, context, settingsStore).showAt(true, true);
    }

    public ComboFactory(final Window window,
            final AppContext3 context, final AppContext settingsStore) {
        super(window, context);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(true);
        this.setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveUrl(ComboFactory.STRINGS[2])));
        this.setTitle(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[45]));
        this.settingsStore = settingsStore;
        this.context = context;
        this.offset = new Vector3(0.0, 0.0, 0.0);
        this.point = new Vector3(0.0, 0.0, 0.0);
        final KeyStroke keyStroke = KeyStroke.getKeyStroke(27, 0);
        this.rootPane.registerKeyboardAction(this.closeListener, keyStroke, 2);
        this.getContentPane().setLayout(new MigLayout(ComboFactory.STRINGS[6], ComboFactory.STRINGS[60], ComboFactory.STRINGS[26]));
        this.initUi();
        this.context.addKeyHandler(this);
    }

    public void initUi() {
        this.buildPathRow();
        this.buildUnitsRow();
        this.buildOptionsRow();
        this.buildButtonRow();
        this.pack();
    }

	protected Set<ExportFormat> getSelectedFormats() {
		final Set<ExportFormat> all = new HashSet<>();

        for (final File file : this.getSelectedFiles()) {

            for (final ExportFormat type : ExportFormat.values()) {
                if (type.matches(file)) {
					all.add(type);
				}
            }
        }

		return all;
	}

	private void buildPathRow() {
		if (this.pathLabel != null) {
			return;
		}

		final JPanel panel = new JPanel();
		panel.setBorder(null);
		this.getContentPane().add(panel, ComboFactory.STRINGS[72]);
		panel.setLayout(new MigLayout("", ComboFactory.STRINGS[18], ComboFactory.STRINGS[32]));
		this.pathLabel = new JLabel();
		panel.add(this.pathLabel, ComboFactory.STRINGS[15]);
		this.pathField = new JTextField();
		this.pathField.addKeyListener(new KeyForwarder(this));
		panel.add(this.pathField, ComboFactory.STRINGS[0]);
		this.pathField.setEditable(false);
		final JButton button = new JButton();

		button.addActionListener(l -> this.showFor(this, false));

		button.setIcon(IconLoader.loadIconFromFile(ComboFactory.STRINGS[19], ComboFactory.STRINGS[68], 16));
		button.setMaximumSize(new Dimension(30, 30));
		button.setFocusPainted(false);
		panel.add(button, ComboFactory.STRINGS[66]);
		panel.revalidate();
	}

	private void buildUnitsRow() {
		if (this.unitsPanel != null) {
			return;
		}

        this.unitsPanel = new JPanel();
        this.getContentPane().add(this.unitsPanel, ComboFactory.STRINGS[10]);
        this.unitsPanel.setLayout(new MigLayout("", ComboFactory.STRINGS[61], ComboFactory.STRINGS[54]));
        final JLabel label = new JLabel(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[27]));
        this.unitsPanel.add(label, ComboFactory.STRINGS[41]);
        this.unitCombo = new JComboBox<>();
        this.unitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        this.unitCombo.setSelectedItem(LengthUnit.METRE);
        this.unitsPanel.add(this.unitCombo, ComboFactory.STRINGS[24]);
        final JLabel unitLabel = new JLabel(LocalizedMessage.format(ComboFactory.STRINGS[65]));
        this.unitsPanel.add(unitLabel, ComboFactory.STRINGS[49]);
        unitLabel.setToolTipText(LocalizedMessage.format(ComboFactory.STRINGS[34]));
        this.updateSourceCombo((Boolean) null);
        this.unitsPanel.add(this.sourceCombo, ComboFactory.STRINGS[51]);
    }

    private void updateSourceCombo(final Boolean bl) {

		ListItem[] arr = new ListItem[]{ComboFactory.USER_DEFINED_ITEM};

		if (!Boolean.TRUE.equals(bl)) {
            arr = new ListItem[0];
        }

        if (this.sourceCombo == null) {
			this.sourceCombo = bl == null ? new JComboBox<ListItem>() : createFormatCombo(arr);
        } else {
			fillFormatCombo(this.sourceCombo, arr);
		}
        this.sourceCombo.setSelectedItem(arr.length == 0 ? AppContext2.getInstance().getDefaultItem() : arr[0]);
    }

    protected boolean onlyMatchesType(final ExportFormat tp) {
        final Set<ExportFormat> types = this.getSelectedFormats();
		return types.size() == 1 && types.contains(tp);
	}

    private void openSettingsDialog() {
        final JFrame mainFrame = EventBus.getMainFrame().getChildWindow();
        final ConnectionSettings connectionSettings = AppContext2.getConnectionSettings();
        final CoordinateDialog dialog = new CoordinateDialog(mainFrame, null, connectionSettings,
                DialogMode.IMPORT);
        dialog.setOffset(new Vector3d(this.offset));
        dialog.setPoint(new Vector3d(this.point));
        dialog.setSourceItem((ListItem)this.sourceCombo.getSelectedItem());
        dialog.setUnitX((LengthUnit)this.unitCombo.getSelectedItem());
        dialog.setVisible(true);
        if (dialog.getStatus() == 2) {
            return;
        }

        this.offset = new Vector3(dialog.getOffset());
        this.point = new Vector3(dialog.getPoint());
        this.sourceCombo.setSelectedItem(dialog.getSourceItem());
        this.unitCombo.setSelectedItem(dialog.getUnitX());
    }

    public Vector3 getFirstPoint() {
        return this.offset;
    }

    public Vector3 getSecondPoint() {
        return this.point;
    }

    public static JComboBox<ListItem> createDefaultFormatCombo() {
        return createFormatCombo(new ListItem[0]);
    }

    public static JComboBox<ListItem> createFormatCombo(final ListItem[] extra) {
        final JComboBox<ListItem> combo = new JComboBox<>();
        fillFormatCombo(combo, extra);
        return combo;
    }

    public static ListItem[] resolveFormats(final ListItem[] extra) {
        final ListItem[] result = AppContext2.getItems(true);
        if (extra == null) {
			return result;
		}
        return Checks.concat(extra, result);
    }

    public static void fillFormatCombo(final JComboBox<ListItem> combo, final ListItem[] extra) {
        combo.setRenderer(new ProfileRenderer());
        combo.setModel(new DefaultComboBoxModel<>(resolveFormats(extra)));
    }

    private void buildOptionsRow() {

		if (this.optionsPanel == null) {
			this.optionsPanel = new JPanel();
		} else {
			this.optionsPanel.removeAll();
		}
        this.getContentPane().add(this.optionsPanel, ComboFactory.STRINGS[63]);
        this.optionsPanel.setLayout(new MigLayout(ComboFactory.STRINGS[33], ComboFactory.STRINGS[75], ""));

        this.axisCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[20]));
		this.optionsPanel.add(this.axisCheckBox);

		this.alwaysOnCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[37]));
        this.alwaysOnCheckBox.setSelected(true);
        this.alwaysOnCheckBox.setEnabled(false);
        this.optionsPanel.add(this.alwaysOnCheckBox);

		this.nestedCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[47]));
        this.optionsPanel.add(this.nestedCheckBox);
        this.nestedCheckBox.setSelected(true);

        this.nestedCheckBox.setEnabled(ComboFactory.nestedAllowed);

		this.separateCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[48]));
        this.separateCheckBox.setSelected(true);
        this.optionsPanel.add(this.separateCheckBox);

		this.rememberCheckBox = new JCheckBox((Icon)null, EntryRegistry.getInstance().isRememberEnabled());
        this.rememberCheckBox.setText(LocalizedMessage.format(ComboFactory.STRINGS[73]));
        this.rememberCheckBox.setToolTipText(LocalizedMessage.format(ComboFactory.STRINGS[8]));
        this.optionsPanel.add(this.rememberCheckBox);
    }

    private void buildButtonRow() {

		if (this.cancelButton != null) {
			return;
		}

        final JPanel panel = new JPanel();
        panel.setBorder(null);
        this.getContentPane().add(panel, ComboFactory.STRINGS[39]);
        panel.setLayout(new MigLayout("", ComboFactory.STRINGS[43], ComboFactory.STRINGS[22]));
        this.cancelButton = new JButton(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[3]));
        this.cancelButton.setIcon(IconLoader.loadIconFromFile(ComboFactory.STRINGS[11], ComboFactory.STRINGS[55], 12));
        panel.add(this.cancelButton, ComboFactory.STRINGS[17]);
        this.cancelButton.addActionListener(l -> this.dispose());
        this.cancelButton.setActionCommand(ComboFactory.STRINGS[31]);
        this.importButton = new JButton(SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[16]));
        this.importButton.setIcon(IconLoader.loadIconFromFile(ComboFactory.STRINGS[71], ComboFactory.STRINGS[69], 16));
        panel.add(this.importButton, ComboFactory.STRINGS[50]);
        this.importButton.addActionListener(l -> this.startImport());
        this.importButton.setActionCommand(ComboFactory.STRINGS[59]);
        this.getRootPane().setDefaultButton(this.importButton);
    }

	final void updateImportButton() {
        boolean b = false;
        String fileName = this.pathField.getText().trim();
		final String[] results = this.pathField.getText().trim().split("");

		if (results != null && results.length > 0) {
			fileName = results[0];
		}

		if (new File(fileName).exists()) {
			b = true;
		}
        this.importButton.setEnabled(b);
    }

	public void showAt(final boolean isVisible, final boolean clearPathText) {
        if (clearPathText) {
            this.pathField.setText("");
        }
        if (isVisible) {
            this.showFor(this.getParent(), true);
        }
    }

    private void showFor(final Component comp, final boolean resetPathField) {
        final Entity entity = AppContext4.getInstance().getEntity();
        final JFrame frame = EventBus.getMainFrame().getChildWindow();
		frame.setCursor(Cursor.getDefaultCursor());
        Component component = comp;
        if (component == null) {
            component = frame;
        }
        ComboFactory.lastFile = FileChooserDialog.resolveFile(ComboFactory.lastFile, this.settingsStore, entity);
        if (!this.chooseFiles()) {
            this.dispose();
            return;
        }
        this.initUi();
        this.refreshState();
        this.setLocationRelativeTo(component);
        this.setVisible(true);
    }

    public void refreshState() {
        this.nestedCheckBox.setEnabled(false);
        this.separateCheckBox.setEnabled(false);
        this.axisCheckBox.setEnabled(false);
        final StringBuilder pathBuilder = new StringBuilder();
        boolean unitsEnabled  = true;
        boolean axisEnabled = true;
        boolean separateEnabled  = true;
        boolean nestedVisible  = true;
        boolean userDefinedAllowed  = true;
        for (final File file : this.getSelectedFiles()) {
            final Handler2 handler = new Handler2(file);
            final Object handlerObj = Kind.GROUP.findReader(handler);
            if (handlerObj instanceof ReportItem) {
                final ReportItem reader = (ReportItem)handlerObj;
                axisEnabled = reader.supportsAxisOption();
                if (userDefinedAllowed) {
                    userDefinedAllowed = reader.allowsUserDefined(file);
                }
                unitsEnabled = reader.supportsUnits();
                nestedVisible = reader.supportsNesting();
            }
            pathBuilder.append(file.getPath());
            pathBuilder.append(ComboFactory.STRINGS[40]);
        }
        this.axisCheckBox.setEnabled(axisEnabled);
        this.nestedCheckBox.setVisible(nestedVisible);
        this.nestedCheckBox.setEnabled(nestedVisible);
        this.separateCheckBox.setEnabled(separateEnabled);
        this.pathField.setText(pathBuilder.toString());
        this.updateSourceCombo(Boolean.valueOf(userDefinedAllowed));
        final int num = this.getSelectedFiles().size();
        this.pathLabel.setText(SwingLocalizedMessage.getMarked(num == 1 ? ComboFactory.STRINGS[30] : ComboFactory.STRINGS[12]));
        this.importButton.setText(String.format(SwingLocalizedMessage.getMarked(num == 1 ? ComboFactory.STRINGS[56] : ComboFactory.STRINGS[14]), num));
        boolean pathValid = true;
        for (final File f : this.getSelectedFiles()) {
            if (!Context.supportsSeparateGroup(f)) {
                pathValid = false;
                break;
            }
        }
        this.separateCheckBox.setEnabled(pathValid);
        this.separateCheckBox.setSelected(true);
        Components.setTreeEnabled(this.unitsPanel, unitsEnabled);
        if (this.rememberCheckBox != null) {
            this.rememberCheckBox.setSelected(EntryRegistry.getInstance().isRememberEnabled());
        }
        this.importButton.requestFocus();
        this.importButton.setEnabled(true);
    }

    private boolean countValidPaths() {
        final String text = this.pathField.getText().trim();
        int valid = 0;
		for (final String name : text.split("")) {
            final String trimmed2 = name.trim();
            if (ReportExporter.canImport(new Handler2(trimmed2))) {
                try {
                    if (Settings6.checkFile(trimmed2)) {
                        ++valid;
                    }
                } catch (final IOException ex) {
                    Log.logger.error(ComboFactory.STRINGS[57] + trimmed2 + ComboFactory.STRINGS[53] + ex.getMessage());
                }
            }
        }
        return valid > 0;
    }

	public void onImportDone() {
        this.progressDialog.setVisible(false);
		Log.logger.info(ComboFactory.STRINGS[1]);

        this.showSummary();
	}

    private void startImport() {
        EntryRegistry.getInstance().setRememberEnabled(this.rememberCheckBox.isSelected());
        this.context.addListener((Object) this);
        Thread.yield();
        this.importButton.setEnabled(false);
        this.cancelButton.setEnabled(false);
        SwingUtilities.invokeLater(() -> this.importButton.setText(ComboFactory.STRINGS[23]));
        Thread.yield();
        final String[] filenames = this.pathField.getText().trim().split("");
        final Entity importSettings = AppContext2.getActiveObject();
        final Clipboard3 cl = importSettings.getDocuments();
        final Document3 importedDocument = cl.getDocument(Charset2.ImportedFiles);
        final Document3 baseDocument = cl.getBaseDocument();
        this.rvmContexts = new ArrayList<>();
        final int num = filenames.length;
        this.progressDialog = new ProgressDialog(this, Dialog.ModalityType.APPLICATION_MODAL,
                LocalizedMessage.format(ComboFactory.STRINGS[76], num), true, true, ComboFactory.STRINGS[28]);
        int done = 0;
        final BiConsumer<Float, String> updatePbar = (p, m) -> {
			if (progressDialog == null) {
				return;
			}
			progressDialog.setProgress(p / 100.0F);
			progressDialog.getMessageLabel().setText(m);
		};

        this.importTask = new ImportTask(null, this.progressDialog, updatePbar, this::onImportDone);
		final ErrorReporter progressSink = (ErrorReporter) NotificationListener.createReporter(ComboFactory.STRINGS[4], ComboFactory.STRINGS[35], Float.valueOf(0.0F));

		this.importTask.setReporter(progressSink);
		final List readers = this.importTask.getContexts();
		final boolean retain = !this.separateCheckBox.isSelected();
		DocumentWrapper partBuilder = retain ? baseDocument.newPart() : importedDocument.newPart();

		for (final String name : filenames) {
			final String trim = name.trim();
			++done;
			final Context reader = this.buildRecord(importSettings, this.rvmContexts, retain, partBuilder, trim);
			readers.add(reader);
		}
		this.dispose();
		if (this.rvmContexts.isEmpty() && readers.isEmpty()) {
			Log.logger.error(ComboFactory.STRINGS[25]);
			return;
		}

		if (!this.importTask.getContexts().isEmpty()) {
			progressSink.setMessage(LocalizedMessage.format(ComboFactory.STRINGS[7], this.importTask.getContexts().size()));
			this.importTask.execute();
			this.progressDialog.setVisible(true);
		}

	}

	public Context buildRecord(final Entity importSettings, final List<Context> records, final boolean mergeGroup, final DocumentWrapper part, final String tname) {
		final String shortName = new File(tname).getName();
		final Context reader_part = new Context(this.context, new File(tname));

		reader_part.setMergeMode(mergeGroup);
		reader_part.setShowDialog(false);
		reader_part.setFlags(false, false, false);
		reader_part.setAutoZoom(false);
		reader_part.setCreateUndo(true);
		reader_part.setNotify(true);
		reader_part.setCreateGroup(!mergeGroup);
		reader_part.setRunInBackground(true);
		reader_part.setTarget(part);
		reader_part.setLogging(false);
		reader_part.setStrict(false);
		reader_part.setNested(this.nestedCheckBox.isSelected());
		final ReportItem handler = (ReportItem)reader_part.getReader();
		this.getProgressSink().setStatus(ComboFactory.STRINGS[52] + handler.getFormat().getName());
		if (handler instanceof ExportFormat) {
			this.dispatchByType(records, shortName, reader_part, (ExportFormat)handler);
		}
		final double scaleFactor = this.getSelectedScale();
		Matrix4 converter = Exporter.buildTransform(handler, reader_part.getFile().toPath(),
				(ListItem)this.sourceCombo.getSelectedItem(), scaleFactor, importSettings);

		if (ReportExporter.usesDefaultAxis(handler) == this.axisCheckBox.isSelected()) {
			converter = AngleConverter.combine(new Matrix4[] { converter, Converters.AXIS_FLIP });
		}

		reader_part.setTransform(converter);
		return reader_part;
	}

    @Nullable2
    public ErrorReporter getProgressSink() {
		return this.importTask == null ? null : this.importTask.getReporter();
    }

    private void dispatchByType(final List<Context> records, final String sb_part, final Context reader_part, final ExportFormat tp) {
        switch (tp) {
            case MSZ: {
                this.updateNameCase(reader_part);
                return;
            }
            case OBJ: {
                if (!this.nestedCheckBox.isSelected() || !ComboFactory.nestedAllowed) {
                    return;
                }
                reader_part.setNestedOverride(Boolean.TRUE);
                return;
            }
            case RVM: {
				this.showRecordDialog(sb_part, reader_part);
				records.add(reader_part);
				return;
            }
            default: {
				return;
            }
        }
    }

    private void updateNameCase(final Context reader_part) {
        final String fileName = reader_part.getFile().getName();
        final GroupHandle info = GroupHandle.find(reader_part.getFile().toPath(), Charset2.ImportedFiles);
        final String name = (info != null) ? info.getName() : fileName.toLowerCase();
        reader_part.setRenameGroup(!name.equalsIgnoreCase(fileName));
    }

    private void showRecordDialog(final String sb_part, final Context reader_part) {
        final Consumer<Document3> showReport = document -> {
            final int[] recordCount = { 0 };
            document.forEachRecord(item -> {
                if (item instanceof Profile && item instanceof Measurable) {
                    ++recordCount[0];
                }
            });
            Log.logger.debug(String.format(ComboFactory.STRINGS[67], recordCount[0], sb_part, recordCount));
            final String recordWord = String.format(ComboFactory.STRINGS[42],
                    ComboFactory.STRINGS[62], ComboFactory.STRINGS[44]);
            final TextReportDialog dialog = new TextReportDialog(this, ComboFactory.STRINGS[5],
                    recordWord, reader_part.getLog().getText());
            dialog.setVisible(true);
            final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            dialog.setLocation(screen.width / 2 - dialog.getSize().width / 2, screen.height / 2 - dialog.getSize().height / 2);
        };
    }

    private void showSummary() {
		final int count = this.rvmContexts.size();

		if (count <= 0) {
			return;
		}

        String reportText = "";
        int totalProblems = 0;
        int totalWarnings = 0;
        int totalErrors = 0;

		for (final Context reader : this.rvmContexts) {
            totalProblems += reader.getProblemCount();
            totalWarnings += reader.getWarningCount();
            reportText = String.valueOf(reportText) + "\n" + SwingLocalizedMessage.getMarked(ComboFactory.STRINGS[29]) + reader.getFile().getAbsolutePath() + ComboFactory.STRINGS[38];
            reportText = String.valueOf(reportText) + reader.getLog().getText() + ComboFactory.STRINGS[13];
            reportText = String.valueOf(reportText) + ComboFactory.STRINGS[64];
            final List<?> errors = reader.getLog().getEntries(Severity2.ERROR.getLevel());
            if (!Checks.isEmpty(errors)) {
                totalErrors += errors.size();
            }
        }

        final LocalizedMessage topic;
        if (count == 1) {
            final String name = this.rvmContexts.get(0).getFile().getName();
            topic = new LocalizedMessage(ComboFactory.STRINGS[74], name);
        } else {
            topic = new LocalizedMessage(ComboFactory.STRINGS[70]);
        }
        final String template = (totalErrors > 0) ? ComboFactory.STRINGS[9] : ComboFactory.STRINGS[21];
        final LocalizedMessage msg = new LocalizedMessage(template, count, topic, totalProblems, totalWarnings, totalErrors);
        final LocalizedMessage title = new LocalizedMessage(ComboFactory.STRINGS[58]);
        this.context.showReport(this, title, msg, reportText);
    }

    private double getSelectedScale() {
        return ((LengthUnit)this.unitCombo.getSelectedItem()).getScale();
	}

    @Override
    public void dispose() {
        this.context.removeListener((Object) this);
        this.context.removeKeyHandler(this);
        super.dispose();
    }

    @Override
    public boolean onKeyPressed(final KeyEvent e) {
        return true;
    }

	protected boolean anyMatches(@NonNull final EntryFilter ft) {
		for (final File file : this.getSelectedFiles()) {

			if (ft.accept(file)) {
				return true;
			}
		}
        return false;
    }

    @Override
    public List<ExtensionFilter> getExtensionFilters() {
        return Kind.GROUP.getFilters(false, false);
    }

    @Override
    public DialogMode getInitialDirectory() {
        return DialogMode.OPEN_MULTIPLE;
    }

    @Override
    public File getInitialFile() {
        return ComboFactory.lastFile;
    }

    @Override
    public boolean acceptFile(final File file) {
        ComboFactory.lastFile = file;
        return true;
    }

    @Override
    public ExtensionFilter getSelectedFilter() {
        return ComboFactory.lastFilter;
    }

    @Override
    protected boolean acceptFilter(final ExtensionFilter selectedFilter) {
        ComboFactory.lastFilter = selectedFilter;
        return true;
    }

    @Override
    protected LocalizedMessage getCustomTitle() {
        return new LocalizedMessage(ComboFactory.STRINGS[46]);
    }

    static {
        // Decodes the string table chunk by chunk; each chunk is XOR-masked with its key.
        final String[] table = new String[77];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u0014';
        int position = -1;
        int key = 71;
        boolean secondPart = false;
        while (true) {
            position++;
            final char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 25;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 100;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u0002';
            position = -1;
            key = 3;
        }
        STRINGS = table;
        USER_DEFINED_ITEM = new DefaultItem(null, null, SourceKind.USER_DEFINED, ComboFactory.STRINGS[36], null);
        ComboFactory.nestedAllowed = true;
        sharedProgressSink = null;
        ComboFactory.lastFile = null;
        ComboFactory.lastFilter = null;
    }
}
