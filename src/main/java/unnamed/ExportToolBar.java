/*
 * Builds a Swing toolbar of action buttons for one ConnectionSettings object: import, refresh,
 * optional creator and launch buttons, settings, CSV export, an output-folder action and an
 * input/output-folder action. The constructor stores the settings and then calls buildButtons,
 * which adds each button in a fixed sequence, so the toolbar order follows that call order. Every
 * label, tooltip and icon name is read by index from the STRINGS table filled by the static
 * initializer. Feature flags, the event bus and the model's dataset are read once while building
 * and decide whether some buttons exist or are enabled. Click handlers pass the stored settings to
 * shared singletons and static helpers.
 */
package unnamed;

import annotations.NonNull;

import java.util.List;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class ExportToolBar extends BasePanel {
    private static final long serialVersionUID = 1L;

    private JButton importButton;
    private JButton refreshButton;
    private JButton mscreatorButton;
    private JButton spareButton;
    private JButton settingsButton;
    private JButton csvButton;
    private JButton outputButton;
    private JButton folderButton;

    /**
     * The settings that every handler acts on; it is non-null after construction because the
     * constructor rejects null before any button is built.
     */
    private @NonNull ConnectionSettings project;

    /**
     * Filled by the static block below; the methods here read entries by fixed index from 0 to 20,
     * so reordering the table changes which text, icon or path each button uses.
     */
    private static final String[] STRINGS;

    // Builds the string table: each entry is preceded by its length and
    // masked with a block key and a seven-step pattern.
    static {
        String[] decoded = new String[21];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '#';
        int position = -1;
        int key = 94;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 50;
                        break;
                    case 1:
                        mask = 83;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 51;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '2';
            position = -1;
            key = 23;
            lastBlock = true;
        }
        STRINGS = decoded;
    }

    public ExportToolBar(AppContext5 applicationUI, int orientation,
                         ConnectionSettings settings) {
        super(applicationUI, BUTTON_SIZE);
        setOrientation(orientation);
        // The settings must be assigned before buildButtons, because addCsvButton and the path
        // lookups in addFolderButton and addOutputButton read them while building, not only on
        // click.
        this.project = Objects.requireNonNull(settings);
        buildButtons();
    }

    @Override
    public final boolean buildButtons() {
        addImportButton();
        addRefreshButton();
        addMscreatorButton();
        addOptionalButton();
        addSettingsButton();
        addCsvButton();
        addOutputButton();
        addFolderButton();
        return true;
    }

    @SuppressWarnings("Duplicates")
    private void addImportButton() {
        final List<String> icons = ButtonFactory.icons(new String[]{STRINGS[16]});
        importButton = ButtonFactory.createButton(LocalizedMessage.EMPTY,
                icons,
                getButtonText(), null, null,
                new LocalizedMessage(
                        STRINGS[0]),
                getButtonStyle());
        // A new message is built on each click rather than once at build time.
        importButton.addActionListener(e -> {
            final LocalizedMessage message = new
                    LocalizedMessage(STRINGS[19]);
            AppContext4.getInstance()
                    .importProject(project, message);
        });
        this.add(importButton);
    }

    @SuppressWarnings("Duplicates")
    private void addRefreshButton() {
        final List<String> icons =
                ButtonFactory.icons(new String[]{STRINGS[6]});
        refreshButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, icons,
                getButtonText(), null, null,
                new LocalizedMessage(STRINGS[4]), getButtonStyle());
        refreshButton.addActionListener(e ->
                AppContext4.getInstance()
                        .refresh(project));
        this.add(refreshButton);
    }

    private void addMscreatorButton() {
        // The flag is read once at build time; when it is off, no button is created and
        // mscreatorButton is left unset by this method.
        if (!FeatureFlags2.MSCREATOR.isEnabled()) return;

        final List<String> icons = ButtonFactory.icons(new String[]{STRINGS[2]});
        mscreatorButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, icons,
                "",
                null, null,
                new LocalizedMessage(STRINGS[12]),
                getButtonStyle());
        // The cast to ProjectData is checked only when the button is clicked, so settings of
        // another type fail at that point rather than at build time.
        mscreatorButton.addActionListener(e ->
                Dataset.open((ProjectData) project));
        this.add(mscreatorButton);
    }

    private void addOptionalButton() {
        final EventBus eventBus = EventBus.current();
        // The button appears when an event bus exists and is either available or the creator flag
        // is on; with no current bus there is no button, whatever the flag says.
        if (eventBus != null
                && (eventBus.isAvailable()
                || FeatureFlags2.MSCREATOR
                .isEnabled())) {
            final List<String> icons = ButtonFactory.icons
                    (new String[]{STRINGS[17]});
            // This writes the same field as addMscreatorButton, so when both buttons are created
            // the field refers to this later one.
            mscreatorButton = ButtonFactory.createButton(LocalizedMessage.EMPTY,
                    icons,
                    "", null, null,
                    new LocalizedMessage(STRINGS[5]),
                    getButtonStyle());
            mscreatorButton.addActionListener(e ->
                    project.launch());
            this.add(mscreatorButton);
        }
    }

    private void addSettingsButton() {
        this.add(new JToolBar.Separator());
        final List<String> icons = ButtonFactory.icons(new String[]{STRINGS[14]});
        settingsButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, icons,
                getButtonText(), null, null,
                new LocalizedMessage(STRINGS[1]), getButtonStyle());
        settingsButton.addActionListener(e -> {
            // The settings item is fetched at click time, so the editor opens whatever item the
            // settings return at that moment.
            final Item4 item =
                    project.getSettingsItem();
            getItemEditor().open(item);
        });
        this.add(settingsButton);
    }

    private void addCsvButton() {
        // The dataset is read once here; if it is null no CSV button is added and csvButton stays
        // unset. The handler exports this captured dataset, not a fresh lookup.
        final Dataset dataset = project.getModel().getDataset();
        if (dataset == null)
            return;

        // The same message object is given both to the button factory and to each export call.
        final LocalizedMessage message = new
                LocalizedMessage(STRINGS[20]);
        final List<String> icons = ButtonFactory.icons(new String[]{STRINGS[10]});
        csvButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, icons,
                getButtonText(), null, null, message, getButtonStyle());
        csvButton.addActionListener(e ->
                exportCsv(dataset, message));
        this.add(csvButton);
    }

    private void addFolderButton() {
        final LocalizedMessage message = new
                LocalizedMessage(STRINGS[7]);
        final List<String> icons = ButtonFactory.icons(new String[]{STRINGS[3]});
        folderButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, icons, "",
                null, null,
                message, getButtonStyle());

        // Both paths are resolved once, when the button is built, as different entries under the
        // same getFolder(false) folder; later changes to the folder are not seen by the handler.
        final String inputPath = (project != null) ?
                project.getFolder(false)
                        .resolve(STRINGS[15])
                        .toAbsolutePath().toString() : "";
        final String outputPath = (project != null) ?
                project.getFolder(false)
                        .resolve(STRINGS[9])
                        .toAbsolutePath().toString() : "";

        // Checks.run receives a name and a flat array of alternating key and value entries: here
        // two pairs, input path then output path.
        folderButton.addActionListener(e -> Checks.run(
                STRINGS[11],
                new String[]{
                        PathKey.FOLDER_INPUT_PATH
                                .getKey()
                        , inputPath,
                        PathKey
                                .FOLDER_OUTPUT_PATH
                                .getKey(), outputPath
                })
        );

        // The enabled state is computed once at build time from the restriction check and the scan
        // flag; later flag changes do not update it.
        folderButton.setEnabled(
                !FeatureFlags.isRestricted() &&
                        FeatureFlags2.MSCREATOR_SCAN
                                .isEnabled()
        );
        this.add(folderButton);
    }

    private void addOutputButton() {
        this.add(new JToolBar.Separator());
        final LocalizedMessage message = new
                LocalizedMessage(STRINGS[18]);
        final List<String> icons = ButtonFactory.icons(new String[]{STRINGS[8]});
        outputButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, icons, "",
                null, null, message, getButtonStyle());

        // Unlike addFolderButton, this takes getFolder(true) itself without resolving a child
        // entry and passes a single key/value pair.
        final String outputPath = (project != null) ?
                project.getFolder(true)
                        .toAbsolutePath().toString() : "";
        outputButton.addActionListener(e -> Checks.run(
                STRINGS[13],
                new String[]{
                        PathKey.FOLDER_OUTPUT_PATH
                                .getKey(), outputPath
                }));

        outputButton.setEnabled(
                !FeatureFlags.isRestricted() &&
                        FeatureFlags2.MSCREATOR_SCAN
                                .isEnabled()
        );
        this.add(outputButton);
    }

    /**
     * Public and static, so callers can export a dataset without a toolbar instance; the format is
     * always CSV and the message is passed through unchanged.
     */
    public static void exportCsv(final Dataset dataset,
                                 final LocalizedMessage i8mText) {
        Exporter.export(ExportFormat.CSV, dataset, i8mText);
    }
}
