package unnamed;

import core.AppContext2;
import core.BuildMode;
import core.ProjectDraft;
import core.ProjectStage;
import core.VersionLevel;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.Serial;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

public class PublishDialog extends JDialog implements KeyHandler {

    private static final String tag;

    @Serial
    private static final long serialVersionUID = 1L;

    private transient ProjectDraft draft;
    private JTextField           titleField;
    private JTextArea            notesArea;
    private JXDatePicker         datePicker;
    private JComboBox<String> levelCombo;
    private JButton closeButton;
    private JButton saveButton;
    private JButton publishButton;
    private boolean accepted;
    private ProjectStage                 stage;
    private JComboBox<String> modeCombo;
    private BuildMode                 mode;
    private int             state;
    private JLabel statusLabel;
    private boolean             dirty;
    private boolean             unsaved;
    private JButton             confirmButton;
    private boolean pendingItems;

    /**
     * Returns the managed draft object.
     */
    public ProjectDraft getDraft() {
        return draft;
    }

    /**
     * Marks the dialog as edited and updates button states.
     */
    private void markEdited() {
        unsaved = true;
        dirty = true;
        saveButton.setEnabled(true);
        publishButton.setEnabled(false);
        confirmButton.setEnabled(mode != BuildMode.DISABLED);
    }

    public PublishDialog(Window owner, ProjectDraft draft) {

        super(
                owner,
                LocalizedMessage.format(strings[48]),
                Dialog.ModalityType.APPLICATION_MODAL);

        final var i = strings;
        ViewSettingsDialog.getFlags();
        accepted = false;
        state = 0;
        dirty = false;
        unsaved = false;

        this.draft = draft;

        getContentPane().setLayout(
                new MigLayout("",
                        i[25],
                        i[40]));

        JLabel lblTitle = new JLabel(
                LocalizedMessage.format(i[42]));
        getContentPane().add(lblTitle,
                i[59]);

        titleField = new JTextField();
        getContentPane().add(titleField, i[67]);

        JLabel lblNotes = new JLabel(
                LocalizedMessage.format(i[45]));
        getContentPane().add(lblNotes,
                i[11]);

        notesArea = new JTextArea();
        notesArea.setFont(lblNotes.getFont());
        notesArea.setLineWrap(true);
        notesArea.setWrapStyleWord(true);

        JScrollPane scrollPane = new JScrollPane(notesArea);
        getContentPane().add(scrollPane,
                i[19]);

        JLabel lblDate = new JLabel(
                LocalizedMessage.format(i[56]));
        getContentPane().add(lblDate,
                i[34]);

        datePicker = new JXDatePicker();
        getContentPane().add(datePicker,
                i[35]);

        JLabel lblVersion = new JLabel(
                LocalizedMessage.format(i[30]));
        getContentPane().add(lblVersion,
                i[28]);

        Vector<String> levels = new Vector<>(VersionLevel.values().length);
        for (var vl : VersionLevel.values())
            if (vl != VersionLevel.NONE)
                levels.add(vl.getLabel());
        levelCombo = new JComboBox<>(levels);
        getContentPane().add(levelCombo, i[4]);

        JLabel lblMode =
                new JLabel(LocalizedMessage.format(i[3]));
        getContentPane().add(lblMode,
                i[31]);

        Vector<String> modes = new Vector<>();
        modes.add(LocalizedMessage.format(i[49]));
        modes.add(LocalizedMessage.format(i[13]));
        modes.add(LocalizedMessage.format(i[16]));
        modeCombo = new JComboBox<>(modes);
        getContentPane().add(modeCombo, i[66]);

        JLabel lblStage = new JLabel(
                LocalizedMessage.format(i[68]));
        getContentPane().add(lblStage,
                i[32]);

        statusLabel = new JLabel(i[37]);
        getContentPane().add(statusLabel,
                i[47]);

        confirmButton = new JButton(
                LocalizedMessage.format(i[57]));
        getContentPane().add(confirmButton,
                i[22]);
        confirmButton.addActionListener(
                e -> confirmPublish());

        saveButton = new JButton();
        saveButton.setIcon(IconLoader.loadIconFromFile(i[60],
                i[14],
                12));
        getContentPane().add(saveButton, i[33]);

        publishButton = new JButton(
                LocalizedMessage.format(i[53]));
        getContentPane().add(publishButton, i[24]);

        closeButton = new JButton();
        closeButton.setIcon(IconLoader.loadIconFromFile(i[39],
                i[64],
                12));
        getContentPane().add(closeButton, i[61]);

        pack();
        setLocationRelativeTo(owner);
        syncFields(false);
        bindListeners();
        if (Counter.count() != 0)
            ViewSettingsDialog.setFlags(new Counter[2]);

    }

    /**
     * Shows the patch dialog for the selected mode and, if it returns true,
     * resets the draft to the design stage.
     *
     * @return the result of the patch dialog
     */
    private boolean confirmPublish() {
        final var result = PatchDialog.show(SwingUtilities.getWindowAncestor(this),
                selectedMode().getFeature(),
                false);

        if (result) {
            releaseDraft();
            unsaved = true;
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            resetToDesign();
            refreshButtons();
            updateEnabled();
        }
        return result;
    }

    public static void discardDraft(ProjectDraft draft) {
        AppContext2.getInstance().closeDrafts(
                Arrays.asList(draft),
                false);
    }

    /**
     * Closes the current draft in the application context.
     */
    private void releaseDraft() {
        discardDraft(draft);
    }

    private void resetToDesign() {
        dirty = true;
        draft.save();
        setStage(ProjectStage.DESIGN, 0);
    }


    /**
     * Attaches listeners to the form fields and buttons.
     */
    private void bindListeners() {
        EventDispatch.bindChanges(titleField, e -> markEdited());
        EventDispatch.bindChanges(notesArea, e -> markEdited());
        datePicker.addActionListener(e -> markEdited());
        levelCombo.addActionListener(e -> markEdited());
        modeCombo.addActionListener(e -> {
            selectedMode();
            markEdited();
        });
        saveButton.addActionListener(e -> commitDraft());
        publishButton.addActionListener(e -> onPublishClicked());
        closeButton.addActionListener(e -> onCloseClicked());

    }

    /**
     * Saves the draft, writes the form values into it and commits it.
     */
    private void commitDraft() {
        accepted = dirty || unsaved;

        draft.save();
        unsaved = false;
        syncFields(true);
        releaseDraft();
        draft.commit();
    }


    private void onPublishClicked() {

        var flags = ViewSettingsDialog.getFlags();
        switch (draft.getStage()) {
            case PUBLISHED -> {
                markCompiled();
                updateEnabled();
                return;
            }
            case COMPILED -> {
            }
            case DESIGN -> {
                startPublish();
                if (flags != null) {
                    updateEnabled();
                    return;
                }
            }
            default -> {
                updateEnabled();
                return;
            }
        }
        publishToDirectory();
        if (flags != null) {
            updateEnabled();
            return;
        }

        markCompiled();
        updateEnabled();
    }

    private void onCloseClicked() {
        final var flags = ViewSettingsDialog.getFlags();
        if (state != 1) {
            setVisible(false);
            if (flags != null) return;
        }
        AppContext2.getInstance().clearSession();
        state = 0;
    }

    private void refreshButtons() {
        var stage = currentStage();
        var flags = ViewSettingsDialog.getFlags();
        var s = strings;
        String saveLabel = LocalizedMessage.format(s[29]);
        String cancelLabel = LocalizedMessage.format(state != 1 ? s[8] : s[5]);
        String stageLabel = "";
        ImageIcon stageIcon = null;
        if (state == 1) {
            stageLabel = LocalizedMessage.format(s[44]);
            stageIcon = IconLoader.loadIconFromFile(s[20],
                    s[17],
                    16);
        }
        // without flags each stage falls through to the empty label
        if (state != 1 || flags == null)
            switch (stage) {
                case DESIGN:
                    stageLabel = LocalizedMessage.format(s[18]);
                    stageIcon = IconLoader.loadIconFromFile(s[41],
                            s[26],
                            16);
                    if (flags != null)
                        break;
                case COMPILED:
                    stageLabel = LocalizedMessage.format(s[52]);
                    stageIcon = IconLoader.loadIconFromFile(s[39],
                            s[63],
                            16);
                    if (flags != null)
                        break;
                case PUBLISHED:
                    stageLabel = LocalizedMessage.format(s[0]);
                    stageIcon = IconLoader.loadIconFromFile(s[54],
                            s[2],
                            16);
                    if (flags != null)
                        break;
                default:
                    stageLabel = "";
                    stageIcon = IconLoader.loadIconFromFile(s[38],
                            "",
                            16);
            }
        publishButton.setText(stageLabel);
        publishButton.setIcon(stageIcon);

        saveButton.setText(saveLabel);

        closeButton.setText(cancelLabel);

        confirmButton.setIcon(IconLoader.loadIconFromFile(s[9],
                s[46],
                16));
    }

    private VersionLevel selectedLevel() {
        return VersionLevel.values()[
                levelCombo.getSelectedIndex() + 1];
    }

    private ProjectStage currentStage() {
        return stage;
    }

    private BuildMode selectedMode() {
        var flags = ViewSettingsDialog.getFlags();
        switch (modeCombo.getSelectedIndex()) {
            case 1 -> {
                mode = BuildMode.DEMO_PATCH;
                if (flags != null)
                    return mode;
            }
            case 2 -> {
                mode = BuildMode.DEMO_HQ_FLATTEN;
                if (flags != null)
                    return mode;
            }
            default -> {
                mode = BuildMode.DISABLED;
                return mode;
            }
        }
        mode = BuildMode.DEMO_HQ_FLATTEN;
        if (flags != null)
            return mode;
        mode = BuildMode.DISABLED;
        return mode;
    }

    private void applyMode(BuildMode mode) {
        var flags = ViewSettingsDialog.getFlags();

        if (this.mode != mode) {
            var ctx = AppContext2.getInstance();
            ctx.reloadAll();
        }

        this.mode = mode;

        switch (mode) {
            case DEMO_PATCH -> {
                if (flags != null) {
                    modeCombo.setSelectedIndex(1);
                    return;
                }
            }
            case DEMO_HQ_FLATTEN -> {
            }
            default -> {
                modeCombo.setSelectedIndex(0);
                return;
            }
        }
        if (flags != null) {
            modeCombo.setSelectedIndex(2);
            return;
        }
        modeCombo.setSelectedIndex(0);
    }

    @Override
    public boolean consumeKeyEvent(KeyEvent e) {
        return true;
    }

    public boolean showModal() {
        EventBus.getInstance().register(this);

        setVisible(true);

        EventBus.getInstance().unregister(this);
        return accepted;
    }

    /**
     * Copies dialog field values into the draft or back from it.
     *
     * @param toDraft whether values should be written into the draft
     */
    private void syncFields(boolean toDraft) {
        var flags = ViewSettingsDialog.getFlags();

        if (toDraft) {
            draft.setTitle(titleField.getText());

            draft.setNotes(notesArea.getText());

            draft.setDate(datePicker.getDate());

            draft.setLevel(selectedLevel());

            if (draft.hasChanges())
                setStage(ProjectStage.DESIGN, 0);
            
            draft.setMode(selectedMode());
            if (flags != null) {
                dirty = unsaved;
                refreshButtons();
                updateEnabled();
                return;
            }
        }

        titleField.setText(draft.getTitle());

        notesArea.setText(draft.getNotes());

        datePicker.setDate(draft.getDate());

        setLevel(draft.getLevel());

        mode = draft.getMode();
        applyMode(mode);

        setStage(draft.getStage(),
                state);
        dirty = unsaved;

        refreshButtons();
        updateEnabled();
    }

    private void setLevel(VersionLevel l) {
        draft.setLevel(l);
        levelCombo.setSelectedIndex(l.ordinal() - 1);
    }

    private void setStage(ProjectStage t, int s) {
        var flags = ViewSettingsDialog.getFlags();
        state = s;
        stage = t;
        draft.setStage(stage);

        if (draft == AppContext2.getInstance().getCurrentDraft()) {
            statusLabel.setText(stage.getLabel());
            if (flags != null)
                return;
        }

        statusLabel.setText(LocalizedMessage
                .format(strings[10]));
    }


    private void updateEnabled() {
        boolean editable = state != 1;
        EventDispatch.setEnabledRecursive(this, editable);
        saveButton.setEnabled(editable && dirty);
        confirmButton.setEnabled(editable && mode != BuildMode.DISABLED);
        publishButton.setEnabled(draft == AppContext2.getInstance().getCurrentDraft() && editable && !dirty);
        closeButton.setEnabled((state == 1 && !AppContext2.getInstance().isLocked()) || (editable && !unsaved));
    }

    private CompletableFuture<PublishResult> startPublish() {
        if (state == 1)
            return CompletableFuture.supplyAsync(() -> PublishResult.SKIPPED);

        AppContext2 ctx = AppContext2.getInstance();

        if (ctx.hasActiveSession()) {
            Log.logger.error(strings[58]);
            ctx.beginSession(true, true, this);
            ctx.clearSession();
            ctx.endSession();
        }

        Set<?> items = ctx.getPendingItems();

        var opt = JOptionPane.showConfirmDialog(this,
                LocalizedMessage.format(strings[43],
                        items.size()),
                LocalizedMessage
                        .format(strings[1],
                                2 + 1),
                JOptionPane.OK_CANCEL_OPTION);

        if (opt != JOptionPane.OK_OPTION)
            return null;

        if (selectedMode() != BuildMode.DEMO_HQ_FLATTEN) {
            applyMode(BuildMode.DEMO_HQ_FLATTEN);
            if (!confirmPublish())
                return null;
            commitDraft();
        }
        pendingItems = ctx.isRunning();
        ctx.setLocked(true);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        state = 1;
        syncFields(true);
        return ctx.publishAsync((Set) null)
                .thenApplyAsync(result -> {
                    var flags = ViewSettingsDialog.getFlags();
                    if (result == PublishResult.SUCCESS) {
                        onPublishSuccess();
                        if (flags != null)
                            return result;
                    }
                    revertToDesign();
                    return result;
                })
                .exceptionally(e -> {
                    Log.logger.error(strings[6]);
                    Log.logger.error(Log.stackTrace(e));
                    if (state < 2)
                        revertToDesign();
                    return PublishResult.SKIPPED;
                });
    }

    private void revertToDesign() {
        setStage(ProjectStage.DESIGN, 0);
        finishSession();
    }

    private void onPublishSuccess() {
        setStage(ProjectStage.COMPILED, 2);
        unsaved =
                dirty = false;
        draft.clearEdits();

        finishSession();
        accepted = false;

        if (JOptionPane.showConfirmDialog(
                this,
                LocalizedMessage.format(strings[21]),
                LocalizedMessage.format(strings[27]),
                JOptionPane.YES_NO_OPTION) == 0)
            SwingUtilities.invokeLater(this::publishToDirectory);
    }

    private void finishSession() {
        AppContext2.getInstance().setLocked(pendingItems);
        releaseDraft();
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        refreshButtons();
        updateEnabled();
        AppContext2.getInstance().refreshAll();
    }

    private boolean publishToDirectory() {

        if (state == 1)
            return false;

        syncFields(true);

        Path target = resolveTargetPath();
        if (target == null)
            return false;

        AppContext2 ctx = AppContext2.getInstance();
        var path = ctx.getOutputPath();
        try {
            if (!PathChecks.prepare(target, true))
                return false;
            setStage(ProjectStage.PUBLISHED, 2);
            FileUtils.copyDirectory(path.toFile(), target.toFile());
            ctx.setTargetPath(target);

            draft.setTargetPath(target);
        } catch (Exception e) {
            setStage(ProjectStage.COMPILED, 2);
            Log.logger.error(strings[65] + path + strings[62] + target);
            Log.logger.error(Log.stackTrace(e));
            releaseDraft();
            JOptionPane.showMessageDialog(null,
                    strings[51] + target,
                    "",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        refreshButtons();

        var index = JOptionPane.showConfirmDialog(
                null,
                LocalizedMessage.format(strings[23],
                        strings[55],
                        strings[36],
                        target),
                "",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);
        if (index == JOptionPane.YES_OPTION)
            FileOpener.open(target);
        return true;
    }

    private boolean markCompiled() {
        if (state == 1)
            return false;
        setStage(ProjectStage.COMPILED, 2);
        syncFields(true);
        return true;
    }

    public Path resolveTargetPath() {
        var targets = draft.getTargets();
        if (targets.isEmpty()) {
            return null;
        }

        var ctx2 = AppContext4.getContext();
        var settings = ctx2.getService(ConnectionSettings.class);
        if (settings == null) {
            Log.logger.error(strings[50]);
            return null;
        }

        var defaultPath = settings.getDefaultPath();
        var fallback = settings.getFallbackPath();
        var initial = PathUtil.isUnset(defaultPath) ?
                fallback : defaultPath;

        var path = FileChooser2.choose(
                LocalizedMessage.format(strings[12]),
                initial,
                this);
        if (path == null)
            return null;

        try {
            path = path.resolve(draft.getTitle());
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            path = path.resolve(strings[7]);
        }
        if (path.equals(fallback))
            try {
                path = path.resolve(strings[15]);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return null;
            }

        path = PathNames.normalize(path);
        if (!PathChecks.exists(path))
            path = null;
        return path;
    }

    private static final String[] strings;

    // Decodes the string table: two encoded blocks of length-prefixed chunks.
    static {
        String[] decoded = new String[69];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int chunkLength = '\u001f';
        int key = 66;
        boolean secondPart = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 123;
                        break;
                    case 2:
                        mask = 107;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 98;
                        break;
                    default:
                        mask = 92;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart)
                break;
            secondPart = true;
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u000e';
            key = 50;
            pos = -1;
        }
        strings = decoded;
        tag = strings[15];
    }
}
