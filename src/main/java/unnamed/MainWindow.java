/*
 * Builds and runs a Swing tool window that shows a data tree in a table and has a toolbar for
 * imports, directory scans, file info and rate settings. A static initializer fills an interned
 * string table, and every label, key and log message comes from that table. The private
 * constructor reads settings and TreeSettings and wires the table, filter panel and toolbar into a
 * frame; launch keeps one shared instance and shows it. Toolbar actions start a file import or an
 * asynchronous directory scan, and both write into a document taken from loadTagElements. A static
 * argument, first set while the class is loading, changes how importing, summary building and icon
 * lookup behave.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Acts as the key handler for the window and supplies its frame through Supplier, so callers can
 * get the JFrame without touching the field.
 */
public class MainWindow implements KeyHandler, Supplier<JFrame> {
    /**
     * Holds 112 decoded strings filled once by the static initializer; later code reads entries
     * only by index.
     */
    private static final String[] stringTable;
    /**
     * Shared by all instances; the static initializer sets it before any other code in the class
     * can read it, so getArgument is non-null unless setArgument(null) is called later.
     */
    private static String argument;

    // Decodes the string table
    static {
        // Sized for the total number of decoded entries; each chunk the loop reads fills the next
        // slot.
        String[] table = new String[112];
        int tableIndex = 0;
        String encrypted = "";
        // The encoded text is handled in two segments; this length bounds the first one.
        int encryptedLength = "".length();
        // The first chunk length is fixed here, and each later length is read from the encoded
        // text itself.
        int chunkSize = 13;
        // Runs during class initialization, so argument is set before launch, getArgument or any
        // instance can exist.
        setArgument("");
        int position = -1;
        // The key is combined with a seven-entry mask cycle, so a character's transform depends on
        // both the segment key and its position in the chunk.
        int key = 74;
        boolean secondPart = false;
        // Loops until both segments are used up; the only exit is the break in the final branch.
        while (true) {
            position++;
            // The position was moved past the length character, so the chunk starts just after it.
            char[] chars = encrypted.substring(position, position + chunkSize).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every seven characters within a chunk, starting again at each
                // new chunk; for example, index 9 uses the mask for case 2.
                switch (index % 7) {
                    case 0:
                        mask = 30;
                        break;
                    case 1:
                        mask = 69;
                        break;
                    case 2:
                        mask = 44;
                        break;
                    case 3:
                        mask = 88;
                        break;
                    case 4:
                        mask = 42;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // XOR with key XOR mask is its own inverse, so the same transform both encodes and
                // decodes a character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets any code compare these entries by reference, as the toolbar loop in
            // the constructor does.
            table[tableIndex++] = new String(chars).intern();

            // Skips the chunk just decoded so the position points at the character that holds the
            // next chunk length.
            position += chunkSize;
            if (position < encryptedLength) {
                // The character's numeric code is used as the next chunk length.
                chunkSize = encrypted.charAt(position);
            } else if (!secondPart) {
                encrypted = "";
                encryptedLength = "".length();
                chunkSize = 4;
                position = -1;
                key = 11;
                secondPart = true;
            } else {
                break;
            }
        }
        // Assigned only after every slot has been filled, so the final static field never holds a
        // partly decoded table.
        stringTable = table;
    }

    // Window state
    private static File lastDirectory = null;
    /**
     * Static, so the always-on-top choice carries over to every toolbar rebuild and any later
     * window.
     */
    static boolean alwaysOnTop = false;
    /**
     * Applied after pack, so this size replaces the packed size whenever a window is built.
     */
    static Dimension windowSize = new Dimension(1000, 800);
    /**
     * Used as the filter tags when TreeSettings has no configured tags.
     */
    private static final String[] defaultTags = new String[]{stringTable[28]};
    /**
     * Set in the constructor by casting the event bus; toolbar actions, the filter panel and the
     * scan code read it.
     */
    private AppContext3 host = null;
    /**
     * While false, handleKey ignores every key and allowsKeyPassThrough returns true.
     */
    boolean arrowKeysActive = false;
    /**
     * Points to the always-on-top radio button from the latest toolbar build, and is replaced on
     * each rebuild.
     */
    JRadioButton modeButton = null;
    /**
     * The single window made by launch; no other code assigns it.
     */
    private static MainWindow instance;
    // UI components
    JFrame frame;
    /**
     * Shared by the info window, the import code and the scan code; its target decides whether the
     * info button starts enabled.
     */
    private FileItem actions;
    /**
     * Tracked so refreshToolBar can remove the old toolbar before adding a new one.
     */
    private JToolBar toolBar;
    /**
     * Mirrors the toolbar check box; each build resets it to false to match the new, unselected
     * box, and the scan passes it on.
     */
    private boolean optionChecked;

    public AppContext3 getHost() {
        return host;
    }

    /**
     * Creates the window on the first call only; later calls ignore the new bus and just show the
     * existing window again.
     */
    public static void launch(EventBus bus) {
        if (instance == null) {
            instance = new MainWindow(bus);
        }
        instance.show();
    }

    /**
     * Settings are refreshed and reloaded before anything reads them, and the bus must also be an
     * AppContext3, or the cast below throws ClassCastException.
     */
    private MainWindow(EventBus bus) {
        ConnectionSettings settings = AppContext2.getSettings();
        Clipboard3 resources = settings.getClipboard();
        settings.refresh();
        settings.reload();

        JFrame parent = bus.getFrame();
        frame = new MainFrame(this);
        // The cast covers both roles, since the bus passed in provides the parent frame and the
        // host context.
        host = (AppContext3) bus;

        frame.addWindowFocusListener(new FocusHandler(this));

        actions = new FileItem(host, settings);

        // One icon URL is rendered at six square sizes, from 10 to 20 in steps of 2, so the
        // platform can pick the best fit for each place it shows the icon.
        URL iconUrl = ResourceLocator.resolveUrl(stringTable[56]);
        List<Image> iconImages = new ArrayList<>();
        iconImages.add(SvgImageLoader.renderUrlSquare(iconUrl, 10));
        iconImages.add(SvgImageLoader.renderUrlSquare(iconUrl, 12));
        iconImages.add(SvgImageLoader.renderUrlSquare(iconUrl, 14));
        iconImages.add(SvgImageLoader.renderUrlSquare(iconUrl, 16));
        iconImages.add(SvgImageLoader.renderUrlSquare(iconUrl, 18));
        iconImages.add(SvgImageLoader.renderUrlSquare(iconUrl, 20));
        frame.setIconImages(iconImages);

        String formattedMessage = LocalizedMessage.format(stringTable[67], new Object[0]);
        String centerAlignment = stringTable[13];

        DataModel model = resources.getDataModel();
        model.setEditable(true);
        TreeNode rootNode = model.getRoot();

        // The keys, sort flag and row height are read before TreeSettings.init runs; moving init
        // earlier could change the values this table is built from.
        String[] structureKeys = TreeSettings.getStructureKeys();
        boolean isSorted = TreeSettings.isSorted();
        int rowHeight = TreeSettings.getRowHeight();
        TreeSettings.init();

        CountedMap leftTitles = ColumnLoader.loadLeftTitles(structureKeys);
        CountedMap rightTitles = ColumnLoader.loadRightTitles(structureKeys);
        ArrayList columnWidths = TreeSettings.getColumnWidths();
        CountedMap columnRenderers = TreeSettings.getColumnRenderers();

        ExpansionController expansionController = new ExpansionController(rootNode, structureKeys);
        expansionController.addTreeModelListener(new TreeListener());

        // Built from the data model, the expansion controller, the title and renderer maps and the
        // column widths, then registered globally and tracked before its options are set.
        DataTable table = new DataTable(model, expansionController, TreeSettings.resources, isSorted, rowHeight,
                leftTitles, rightTitles, columnWidths, columnRenderers);

        AppContext2.getInstance().register(table);
        TableTracker.getInstance().track(table);
        table.setOptions(host.getTableOptions());
        // Turns on row sorting and horizontal scrolling, then expands every tree node so the table
        // opens fully expanded.
        table.setAutoCreateRowSorter(true);
        table.setHorizontalScrollEnabled(true);
        table.expandAll();

        String[] defaultTagValues = defaultTags;
        String configuredTags = TreeSettings.getConfiguredTags();
        // With no configured tags, the filter uses defaultTags.
        if (configuredTags != null) {
            // Java's split with an empty pattern gives one element per character, so the
            // configured text "ab" yields the tags "a" and "b".
            defaultTagValues = configuredTags.split("");
        }

        FilterPanel filterPanel = new FilterPanel(host, defaultTagValues);
        filterPanel.bind(table);

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(filterPanel, stringTable[93]);
        mainPanel.add(new JScrollPane(table), stringTable[89]);

        // Publishes the model, table, panel, message and alignment into TreeSettings.views under
        // table keys, so other code can reach them there.
        CountedMap profiles = new CountedMap();
        profiles.put(stringTable[106], model);
        profiles.put(stringTable[24], table);
        profiles.put(stringTable[81], mainPanel);
        profiles.put((Object) stringTable[74], (Object) formattedMessage);
        profiles.put((Object) stringTable[99], (Object) centerAlignment);
        TreeSettings.views = profiles;

        // Clears the model listener before the toolbar is built.
        model.setListener((DataListener) null);
        JToolBar toolbar = toolBar = buildToolBar();

        // Without a target, every toolbar component whose name matches the info button's table
        // entry is disabled; the match is by reference, which works because both sides use the
        // same interned entry.
        if (actions.getTarget() == null) {
            Component[] components = toolbar.getComponents();
            for (Component item : components) {
                if (item.getName() == stringTable[103]) {
                    item.setEnabled(false);
                }
            }
        }

        frame.getContentPane().add(stringTable[93], toolbar);
        frame.getContentPane().add(stringTable[3], mainPanel);

        frame.setTitle(LocalizedMessage.format(stringTable[64], new Object[0]));
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.pack();
        // Applied after pack, so the shared windowSize wins over the packed size; the window is
        // then centered on the bus's frame.
        frame.setSize(windowSize);
        frame.setLocationRelativeTo(parent);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.toFront();
    }

    /**
     * Swaps in a freshly built toolbar, which resets the check box and optionChecked and reads the
     * icon size, rate and thread limit again.
     */
    final void refreshToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }
        toolBar = buildToolBar();
        // The new toolbar goes into the content pane under a different table entry than the one
        // the constructor uses.
        frame.getContentPane().add(stringTable[46], toolBar);
    }

    /**
     * Revalidates and repaints after showing, so a window shown again by launch picks up layout
     * changes.
     */
    public void show() {
        frame.setVisible(true);
        frame.revalidate();
        frame.repaint();
    }

    /**
     * Builds a new toolbar on every call, with controls sized by the current icon size; it has
     * side effects, since it replaces modeButton and resets optionChecked.
     */
    private JToolBar buildToolBar() {
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);

        String accessible = stringTable[90];
        String mnemonic = null;
        int currentSize = AppBase.getIconSize();
        // A size of zero or less from AppBase falls back to 32.
        if (currentSize <= 0) {
            currentSize = 32;
        }

        String default_tooltip = stringTable[18];
        String default_icon = stringTable[12];
        String tooltip_key = stringTable[21];
        String icon_key = stringTable[73];
        LocalizedMessage alwaysOnTopMessage = new LocalizedMessage(stringTable[40]);

        // This action gets the window itself, and the button it belongs to starts with the shared
        // alwaysOnTop value.
        ToolAction alwaysOnTopAction = new ToolAction(this, "");
        final JRadioButton alwaysOnTopButton = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY,
                default_tooltip, default_icon, tooltip_key, icon_key,
                accessible, mnemonic, alwaysOnTopAction, alwaysOnTopMessage, currentSize);
        // Keeps the radio button reachable from other code, so its selected state can be read or
        // changed after the build.
        modeButton = alwaysOnTopButton;
        modeButton.setSelected(alwaysOnTop);
        toolBar.add(alwaysOnTopButton);

        JToolBar.Separator separator2 = createSeparator();
        toolBar.add(separator2);

        String pathTooltip = stringTable[84];
        String pathIcon = stringTable[35];
        String pathDefaultTooltip = stringTable[52];
        String pathDefaultIcon = stringTable[97];
        LocalizedMessage pathButtonMessage = new LocalizedMessage(stringTable[79]);

        // Wraps chooseDirectory as the button's action, so clicking it opens the folder chooser
        // and may start a scan.
        JButton pathButton = ButtonFactory.createButton(null, pathTooltip, pathIcon,
                pathDefaultTooltip, pathDefaultIcon, accessible, mnemonic,
                ButtonFactory.toAction(this::chooseDirectory), pathButtonMessage, currentSize);
        toolBar.add(pathButton);

        // The import button is added only when FeatureFlags allows imports; it reuses the path
        // button's tooltip and icon keys.
        if (FeatureFlags.isImportEnabled()) {
            LocalizedMessage urlButtonMessage = new LocalizedMessage(stringTable[57]);
            JButton urlButton = ButtonFactory.createButton(null, pathTooltip, pathIcon,
                    pathDefaultTooltip, pathDefaultIcon, accessible, mnemonic,
                    ButtonFactory.toAction(this::importFiles), urlButtonMessage, currentSize);
            toolBar.add(urlButton);
        }

        JToolBar.Separator separator3 = createSeparator();
        toolBar.add(separator3);

        String infoTooltip = stringTable[33];
        String infoIcon = stringTable[80];
        String infoDefaultTooltip = stringTable[11];
        String infoDefaultIcon = stringTable[45];
        LocalizedMessage infoButtonMessage = new LocalizedMessage(stringTable[108]);

        // The info button opens a new FileInfoWindow on each click, built on the shared actions
        // object.
        final JButton infoButton = ButtonFactory.createButton(null, infoTooltip, infoIcon,
                infoDefaultTooltip, infoDefaultIcon, accessible, mnemonic,
                ButtonFactory.toAction(() -> {
                    FileInfoWindow infoWindow = new FileInfoWindow(frame, actions);
                    infoWindow.show();
                }),
                infoButtonMessage, currentSize);
        // Named so that code elsewhere can find this component by name.
        infoButton.setName(stringTable[103]);

        // Starts disabled when actions has no target.
        if (actions.getTarget() == null) {
            infoButton.setEnabled(false);
        }
        toolBar.add(infoButton);

        // Reset here because the new check box below starts unselected.
        optionChecked = false;

        String categoryTooltip = stringTable[16];
        JCheckBox categoryCheckBox = new JCheckBox(categoryTooltip);
        // Copies the check box state into the field each time it is clicked; the scan reads the
        // field when it runs.
        categoryCheckBox.addActionListener(e -> {
            optionChecked = categoryCheckBox.isSelected();
        });
        toolBar.add(categoryCheckBox);

        toolBar.add(Box.createHorizontalGlue());

        double concurrency = RateSettings.getThreadLimit();
        // SpinnerNumberModel throws IllegalArgumentException when the start value is outside its
        // range, so RateSettings must give a thread limit between 1 and 10.
        SpinnerNumberModel threadSpinnerModel = new SpinnerNumberModel(concurrency, 1, 10, 1);
        threadSpinnerModel.addChangeListener(e -> {
            applyLimit(threadSpinnerModel.getValue().toString());
        });
        String threadLabel = stringTable[10];
        toolBar.add(new JLabel(threadLabel));

        JSpinner threadSpinner = new JSpinner(threadSpinnerModel);
        threadSpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(threadSpinner);

        double limit = RateSettings.getRate();
        // The same rule applies here: the stored rate must be between 1 and 20, or building the
        // toolbar fails.
        SpinnerNumberModel limitSpinnerModel = new SpinnerNumberModel(limit, 1, 20, 1);
        limitSpinnerModel.addChangeListener(e -> {
            applyRate(limitSpinnerModel.getValue().toString());
        });
        String limitLabel = stringTable[88];
        toolBar.add(new JLabel(limitLabel));
        JSpinner limitSpinner = new JSpinner(limitSpinnerModel);
        limitSpinner.setMaximumSize(new Dimension(150, 25));
        toolBar.add(limitSpinner);

        String categoryTooltip2 = stringTable[32];
        String categoryIcon = stringTable[101];
        String categoryDefaultTooltip = stringTable[101];
        String categoryDefaultIcon = stringTable[101];
        LocalizedMessage categoryMessage = new LocalizedMessage(stringTable[42]);
        // This button has no action, so clicking it runs no handler from this class.
        JButton categoryButton = ButtonFactory.createButton(LocalizedMessage.EMPTY, categoryTooltip2, categoryIcon,
                categoryDefaultTooltip, categoryDefaultIcon, accessible, mnemonic, null, categoryMessage, currentSize);
        toolBar.add(categoryButton);

        return toolBar;
    }

    /**
     * Gets the spinner value as text, for example "5.0", parses it and stores it as the rate; text
     * that won't parse is logged and the stored rate stays as it was.
     */
    private void applyRate(String value) {
        try {
            double rate = Double.parseDouble(value);
            RateSettings.setRate(rate);
        } catch (NumberFormatException e) {
            Log.logger.error(stringTable[87] + value + stringTable[98]);
        }
    }

    /**
     * Works like applyRate but sets the thread limit, and logs with its own messages on a parse
     * failure.
     */
    private void applyLimit(String value) {
        try {
            double limit = Double.parseDouble(value);
            RateSettings.setThreadLimit(limit);
        } catch (NumberFormatException e) {
            Log.logger.error(stringTable[105] + value + stringTable[0]);
        }
    }

    private JToolBar.Separator createSeparator() {
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    /**
     * While arrowKeysActive is true, it reports the four arrow keys, Home and End as handled
     * without acting on them; every other key, and every key while inactive, returns false.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        if (!arrowKeysActive)
            return false;

        switch (e.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                break;
            case KeyEvent.VK_UP:
                break;
            case KeyEvent.VK_RIGHT:
                break;
            case KeyEvent.VK_DOWN:
                break;
            case KeyEvent.VK_HOME:
                break;
            case KeyEvent.VK_END:
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Passes keys through exactly when arrow handling is off, which matches handleKey returning
     * false for all keys then.
     */
    @Override
    public boolean allowsKeyPassThrough() {
        return !arrowKeysActive;
    }

    /**
     * Returns the window's frame for Supplier callers.
     */
    @Override
    public JFrame get() {
        return frame;
    }

    /**
     * Asks for a single file with the chooser's accept-all filter turned off, reads its entries
     * and imports them grouped by Category, then logs counts and sends a structure-modified event.
     */
    private void importFiles() {
        FileChooser2 fileChooser = new FileChooser2(lastDirectory);
        fileChooser.setDialogTitle(stringTable[60]);
        // Read once up front; a non-null argument changes how null entries are handled, what is
        // logged and whether the final error line runs.
        String flag = getArgument();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        String description = stringTable[4];
        fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(description, stringTable[41], stringTable[8]));

        String approve = stringTable[23];
        // Returns at once on cancel or close; only the approve button goes on to the import.
        int result = fileChooser.showDialog(frame, approve);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        ConnectionSettings settings = AppContext2.getSettings();
        File selected = fileChooser.getSelectedFile();
        // Stops quietly when there is no selection or the selection is not an existing regular
        // file.
        if (selected == null || !selected.isFile() || !selected.exists()) {
            return;
        }

        // The import runs only when the read gives a non-empty list; an empty result goes straight
        // to the error log at the end.
        List<ScanItem> entries = ScanItem.readAll(selected.toPath());
        if (!Checks.isEmpty(entries)) {
            Map<Category, List<ScanItem>> grouped = new HashMap<>();
            DocumentWrapper wrapper = loadTagElements(settings);
            List<String> inserted = new ArrayList<>();
            int ignored = 0;

            // Null entries are counted as ignored, and when the argument is set they are skipped;
            // each entry passed to importItem that returns false adds its name to the reported
            // list.
            for (ScanItem item : entries) {
                if (item == null) {
                    ignored += 1;
                    if (flag != null) {
                        continue;
                    }
                }
                // Fills grouped as it goes, so every group is complete before any category is
                // processed below.
                boolean insertedItem = actions.importItem(item, settings, grouped);
                if (!insertedItem) {
                    inserted.add(item.getName());
                }
            }

            // Goes through every Category value, including those with no entries; for those,
            // grouped.get gives null and that null is passed on.
            for (Category category : Category.values()) {
                List<ScanItem> group = grouped.get(category);
                actions.importCategory(category, wrapper, group);
            }

            if (ignored > 0) {
                Log.logger.warn(ignored + stringTable[104]);
            }

            // At most five names are joined into the preview; with 8 names, the formatted message
            // gets the 5-name preview and the count 3.
            int total = inserted.size();
            if (total > 0) {
                Log.logger.warn(total + stringTable[109]);
                String preview = inserted.stream()
                        .limit(5)
                        .collect(Collectors.joining(stringTable[111]));
                // This branch alone reports how many names were left out of the preview.
                if (total > 5) {
                    Log.logger.warn(Checks.format(stringTable[17], new Object[]{preview, Integer.valueOf(total - 5)}));
                }
                // Logs the preview when everything fits in it, or whenever the argument is null.
                if (total <= 5 || flag == null) {
                    Log.logger.warn(stringTable[70] + preview + "");
                }
            }

            Log.logger.info(stringTable[25] + selected.toString());
            // Tells the wrapper's listeners that the structure changed once all categories are
            // imported.
            wrapper.getDispatcher().dispatch(EventKind.STRUCTURE_MODIFIED, wrapper, false, null);
            if (flag != null) {
                return;
            }
        }
        // Reached when the file gives no entries, and after a finished import when the argument is
        // null.
        Log.logger.error(Checks.format(stringTable[95], new Object[]{selected}));
    }

    /**
     * Lets the user pick a folder, then scans it on a background thread and finishes with UI
     * updates on the event thread.
     */
    private void chooseDirectory() {
        FileChooser2 fileChooser = new FileChooser2(lastDirectory);
        fileChooser.setDialogTitle(stringTable[44]);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setAcceptAllFileFilterUsed(false);
        String approve = stringTable[50];
        int result = fileChooser.showDialog(frame, approve);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File selected = fileChooser.getSelectedFile();
        // Stops when the selection is not a directory.
        if (selected == null || !selected.isDirectory()) {
            return;
        }

        // Settings are reloaded before the scan, so it uses current values.
        ConnectionSettings settings = AppContext2.getSettings();
        settings.refresh();
        settings.reload();

        // Remembered for the next chooser in this window, whether it is for a folder or a file
        // import.
        lastDirectory = selected;
        DocumentWrapper wrapper = loadTagElements(settings);
        ComponentBuilder builder = (ComponentBuilder) host.getView();
        ProgressDialog progressDialog = new ProgressDialog(builder);
        progressDialog.setHeading(LocalizedMessage.format(stringTable[102], new Object[0]));

        // The scan calls this from its worker thread, so each update is handed to invokeLater to
        // keep Swing access on the event thread.
        Consumer<Float> reporter = value -> SwingUtilities.invokeLater(() -> {
            progressDialog.setProgress(value);
            progressDialog.setStatus(LocalizedMessage.format(stringTable[100], new Object[0]));
        });

        // The dialog is registered and shown before the scan starts, so the first progress report
        // has a visible dialog to update.
        if (actions != null) {
            builder.addProgress(progressDialog);
            progressDialog.display();
            // runAsync uses the common pool; the next stage uses SwingUtilities::invokeLater as
            // its executor, so it runs on the event thread and only when the scan ends without an
            // exception.
            CompletableFuture.runAsync(() -> actions.scanDirectory(selected, wrapper, optionChecked, reporter))
                    .thenApplyAsync(input -> {
                        // Opens the info window, then runs the target on the source, destination
                        // and options that actions now holds; the scan is expected to have set the
                        // target.
                        FileInfoWindow infoWindow = new FileInfoWindow(frame, actions);
                        infoWindow.show();
                        actions.getTarget().apply(actions.getSource(), actions.getDestination(), actions.getOptions());
                        Component[] selectedComponents = toolBar.getComponents();
                        // Enables any disabled toolbar component whose name equals this table
                        // entry; the match uses equals, not reference comparison.
                        for (Component component : selectedComponents) {
                            if (stringTable[82].equals(component.getName())) {
                                if (!component.isEnabled()) {
                                    component.setEnabled(true);
                                }
                            }
                        }
                        // Sets the final status, then removes the dialog from the builder; the
                        // true it returns is not read here.
                        progressDialog.setStatus(LocalizedMessage.format(stringTable[6], new Object[0]));
                        builder.removeProgress(progressDialog);
                        return true;
                    }, SwingUtilities::invokeLater);
        }
    }

    /**
     * Queries the clipboard for the TagElements charset using its key, its label, an offset of 0
     * and the flags ScanSettings gives it, and returns the result as a document.
     */
    private DocumentWrapper loadTagElements(ConnectionSettings settings) {
        Charset2 charset = Charset2.TagElements;
        CountedMap config = ScanSettings.flagsFor(charset);
        return settings.getClipboard().query(charset.getKey(), charset.getLabel(), 0L, config).toDocument();
    }

    /**
     * Builds one text from fixed table fragments, with two factors from TreeSettings and icon
     * descriptions put in between.
     */
    public String buildSummary() {
        String tab = stringTable[72];
        String column = stringTable[76];
        // Each row after the first starts with the column fragment followed by another entry.
        String rowStart = column + stringTable[96];

        StringBuilder builder = new StringBuilder(stringTable[34]);
        builder.append(stringTable[38]).append(stringTable[68]).append(stringTable[30]).append(stringTable[77])
                .append(stringTable[61]).append(stringTable[51]).append(stringTable[15])
                .append(stringTable[83]).append(tab).append(stringTable[22])
                .append(stringTable[43]).append(stringTable[71]).append(stringTable[54])
                .append(rowStart).append(stringTable[49]);

        // Both factors are formatted with patterns from the table; the secondary one appears twice
        // in the output.
        String firstFactor = String.format(stringTable[20], Double.valueOf(TreeSettings.getPrimaryFactor()));
        String secondFactor = String.format(stringTable[47], Double.valueOf(TreeSettings.getSecondaryFactor()));

        String foundFontIcon = getIconDescription(stringTable[94]);
        builder.append(stringTable[62]).append(foundFontIcon).append(stringTable[2]).append(column);
        // Read here but used only at the end, where a null argument makes each call add one to
        // Counter.
        String arg = getArgument();
        builder.append(stringTable[86]);
        builder.append(stringTable[1]).append(secondFactor).append(stringTable[75]);
        builder.append(rowStart);

        String serviceIcon = getIconDescription(stringTable[36]);
        builder.append(stringTable[48]).append(serviceIcon).append(stringTable[78]).append(column);
        builder.append(stringTable[39]).append(firstFactor).append(stringTable[85]).append(secondFactor)
                .append(stringTable[69]);
        builder.append(stringTable[5]);
        builder.append(rowStart);

        String posterIcon = getIconDescription(stringTable[63]);
        builder.append(stringTable[48]).append(posterIcon).append(stringTable[78]).append(column);
        builder.append(stringTable[19]).append(firstFactor).append(stringTable[65]);
        builder.append(rowStart);
        builder.append(stringTable[9]).append(stringTable[110]).append(stringTable[55]).append(stringTable[7])
                .append(stringTable[92]);
        builder.append(rowStart);
        builder.append(stringTable[31]);

        String arrowIcon = getIconDescription(stringTable[29]);
        builder.append(stringTable[48]).append(arrowIcon).append(stringTable[78]).append(column);
        builder.append(stringTable[58]);
        builder.append(rowStart);

        String codeIcon = getIconDescription(stringTable[37]);
        builder.append(stringTable[48]).append(codeIcon).append(stringTable[78]).append(column);
        builder.append(stringTable[66]);
        builder.append(rowStart);
        builder.append(stringTable[110]).append(stringTable[110]).append(stringTable[55]).append(stringTable[7])
                .append(stringTable[14]).append(stringTable[110]).append(stringTable[59]);
        builder.append(rowStart);
        builder.append(stringTable[107]).append(stringTable[26]);

        // Counter is read, increased by one and written back, so the count goes up once per
        // summary built while the argument is null.
        if (arg == null) {
            int count = Counter.getCount();
            count++;
            Counter.setCount(count);
        }
        return builder.toString();
    }

    /**
     * Loads a 32-pixel icon from the path TreeSettings.resources maps the key to, and uses its
     * description with one table fragment replaced by another.
     */
    private String getIconDescription(String text) {
        String arg = getArgument();
        ImageIcon icon = IconLoader.loadIconFromFile("", (String) TreeSettings.resources.lookup(text), 32);
        String definition = icon.getDescription();

        // The description is returned only when it exists and the argument is non-null; in every
        // other case an error naming the key is logged.
        if (definition != null) {
            definition = definition.replace(stringTable[53], stringTable[91]);
            // With a null argument, even a found description is dropped and an empty string is
            // returned.
            if (arg != null) {
                return definition;
            }
        }

        // The failure path always returns an empty string, so the summary gets a blank where the
        // icon text would go.
        Log.logger.error(stringTable[27] + text);
        definition = "";
        return definition;
    }

    /**
     * Replaces the value that the static initializer set; importing, summary building and icon
     * lookup read it each time they run.
     */
    public static void setArgument(String arg) {
        MainWindow.argument = arg;
    }

    /**
     * Gives the current shared value; null is possible only after setArgument(null).
     */
    public static String getArgument() {
        return argument;
    }
}
