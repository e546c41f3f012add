/*
 * Builds a modal Swing dialog for editing the PatchSettings of one DemoFeature mode. The
 * constructor lays out labelled rows in a MigLayout, loads the stored settings into the controls,
 * then sets which controls are enabled. The static show method opens the dialog and blocks until
 * it is hidden; on OK it saves the edited settings through AppContext2 and refreshes the main
 * frame's view. Values flow from the controls into the settings object only in applyChanges, which
 * the OK button runs before saving; loadSettings moves them the other way. Labels, tooltips,
 * layout constraints and format patterns are read by index from the STRINGS table.
 */
package unnamed;

import core.AppContext2;
import core.DemoFeature;
import core.PatchSettings;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class PatchDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private PatchSettings settings = null;
    private JColorChooser colorChooser;
    private JButton primaryColorButton;
    private JButton secondaryColorButton;
    /**
     * Selects which colour the shared chooser edits: the primary button sets it to 0 and the
     * secondary button sets it to 1 before the chooser opens, and the chooser's OK action reads
     * it.
     */
    private int colorTarget;

    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Starts as CANCEL_OPTION and becomes OK_OPTION only in the OK button's handler, so closing
     * the window or pressing Remove reports a cancel to showAndGetResult.
     */
    private int result = JOptionPane.CANCEL_OPTION;
    private DemoFeature mode = DemoFeature.VIRTUAL;

    private JSlider strengthSlider;
    private JRadioButton rdbtnNewRadioButton;
    private JRadioButton patchRadio;
    private JRadioButton altPatchRadio;
    private JRadioButton hqMergeRadio;
    private JTextField amountTextField;
    private JLabel lblAmount;
    private JTextField ratioTextField;
    private JLabel lblRatio;
    private RangeSlider offsetSlider;
    private RangeSlider scaleSlider;
    private RangeSlider spreadSlider;
    private JSlider levelSlider;

    private JTextArea infoArea;
    private JLabel strengthLabel;
    /**
     * Drives enablement in updateEnabledState: 0 enables every control, 1 disables OK and 2
     * disables Remove; the Remove handler also reads it.
     */
    private int state = 0;
    private JButton okButton;
    private JButton removeButton;
    private JButton resetButton;
    private String okLabel;
    private String removeLabel;
    private AppContext2 profileStore;

    /**
     * Filled once by the static initializer and indexed by fixed positions throughout the class,
     * for message keys, layout constraints, format patterns and icon arguments.
     */
    private static final String[] STRINGS;

    // The text table is stored as two packed, XOR-encoded segments; each chunk is
    // prefixed by its length and decoded with the segment's key.
    static {
        // Holds 84 entries; the first segment's chunks fill the low indices and the second segment
        // continues from the same count.
        String[] decoded = new String[84];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Only the first chunk's length is given here; each later length is read from the char
        // after the previous chunk, and the pre-increment at the loop top steps past that char.
        int chunkLength = 14;
        int position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 120);
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        packed = "";
        packedLength = "".length();
        chunkLength = 28;
        position = -1;
        while (true) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), 105);
            position += chunkLength;
            if (position >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        STRINGS = decoded;
    }

    /**
     * XORs each char with the segment key combined with one of seven masks, chosen by index mod 7,
     * so the same char value decodes differently at different positions; the result is interned so
     * equal strings share one instance.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 20;
                break;
            case 1:
                mask = 6;
                break;
            case 2:
                mask = 64;
                break;
            case 3:
                mask = 76;
                break;
            case 4:
                mask = 12;
                break;
            case 5:
                mask = 39;
                break;
            default:
                mask = 119;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    public PatchDialog(final Window parent, final DemoFeature mode) {
        // Application-modal, so setVisible(true) in showAndGetResult blocks input to the
        // application's other windows until this dialog is hidden.
        super(parent, mode.getDisplayName() + LocalizedMessage.format(STRINGS[67], new Object[0]),
                Dialog.ModalityType.APPLICATION_MODAL);
        this.mode = mode;
        profileStore = AppContext2.getInstance();
        this.okLabel = LocalizedMessage.format(STRINGS[30], new Object[0]);
        this.removeLabel = LocalizedMessage.format(STRINGS[15], new Object[0]);

        // One chooser is shared by both colour buttons, so it opens preset to the last colour
        // picked; an empty panel replaces its default preview.
        colorChooser = new JColorChooser();
        colorChooser.setPreviewPanel(new JPanel());
        getContentPane().setLayout(new MigLayout("", STRINGS[24], STRINGS[72]));

        // Rows are added in this order under the MigLayout, which sets their on-screen order;
        // every control must exist before loadSettings and updateEnabledState touch it.
        buildInfoArea();
        buildStrengthRow();
        buildAmountRow();
        buildModeRadios();
        buildColorButtons();
        buildScaleSlider();
        buildSpreadSlider();
        buildLevelSlider();
        buildOffsetSlider();
        buildActionButtons();

        // Packed before settings are loaded, so the size comes from the empty controls rather than
        // from the loaded text.
        this.pack();
        this.setLocationRelativeTo(parent);

        // Loads the stored settings for this mode; loadSettings also runs refreshPatchCount, and
        // showInfo then replaces that text whenever describe returns a non-null text.
        loadSettings(new PatchSettings(AppPaths.getInstance().settingsPath(this.mode)));
        showInfo();

        // Runs last so its per-control enable rules override anything set while loading.
        updateEnabledState();
    }

    private void buildStrengthRow() {
        final String text = LocalizedMessage.format(STRINGS[77], new Object[0]);
        strengthLabel = new JLabel(LocalizedMessage.format(STRINGS[78], new Object[0]) + "");
        getContentPane().add(strengthLabel, STRINGS[32]);
        strengthLabel.setToolTipText(text);
        // The range is 1 to 128, so setValue(0) is clamped by the model to 1; the byte stored from
        // it is widened with & 0xFF in loadSettings, so 128 survives the round trip as byte -128.
        strengthSlider = new JSlider(1, 128);
        strengthSlider.setToolTipText(text);
        strengthSlider.setValue(0);
        getContentPane().add(strengthSlider, STRINGS[45]);

        SliderLabels.install(strengthSlider, (integer -> {
            return integer + STRINGS[53];
        }));

        strengthSlider
                .addChangeListener(new StrengthListener(this));
    }

    private void buildAmountRow() {
        String tooltip = LocalizedMessage.format(STRINGS[9], new Object[0]);
        lblAmount = new JLabel(LocalizedMessage.format(STRINGS[6], new Object[0]) + STRINGS[2]);
        getContentPane().add(lblAmount, STRINGS[81]);
        lblAmount.setToolTipText(tooltip);
        amountTextField = new JTextField();
        amountTextField.setToolTipText(tooltip);
        amountTextField.setColumns(10);
        getContentPane().add(amountTextField, STRINGS[51]);
        tooltip = LocalizedMessage.format(STRINGS[44], new Object[0]);
        lblRatio = new JLabel(LocalizedMessage.format(STRINGS[35], new Object[0]) + STRINGS[16]);
        lblRatio.setToolTipText(tooltip);
        getContentPane().add(lblRatio, STRINGS[59]);
        ratioTextField = new JTextField();
        ratioTextField.setToolTipText(tooltip);
        ratioTextField.setColumns(10);
        getContentPane().add(ratioTextField, STRINGS[68]);
    }

    private void buildModeRadios() {
        JLabel label = new JLabel(LocalizedMessage.format(STRINGS[28], new Object[0]) + "");
        getContentPane().add(label, STRINGS[36]);
        rdbtnNewRadioButton = new JRadioButton(LocalizedMessage.format(STRINGS[21], new Object[0]));
        rdbtnNewRadioButton.setToolTipText(LocalizedMessage.format(STRINGS[12], new Object[0]));
        // All four radios share modeGroup, so at most one is selected; each radio's action re-runs
        // updateRadioEnablement so the dependent fields follow the choice.
        modeGroup.add(rdbtnNewRadioButton);
        rdbtnNewRadioButton.addActionListener(event -> {
            updateRadioEnablement();
        });

        getContentPane().add(rdbtnNewRadioButton, STRINGS[70]);
        patchRadio = new JRadioButton(LocalizedMessage.format(STRINGS[74], new Object[0]));
        patchRadio.setToolTipText(LocalizedMessage.format(STRINGS[65], new Object[0]));
        modeGroup.add(patchRadio);
        patchRadio.addActionListener(event -> {
            updateRadioEnablement();
        });

        getContentPane().add(patchRadio, STRINGS[60]);
        altPatchRadio = new JRadioButton(LocalizedMessage.format(STRINGS[18], new Object[0]));
        altPatchRadio.setToolTipText(LocalizedMessage.format(STRINGS[62], new Object[0]));
        modeGroup.add(altPatchRadio);
        altPatchRadio.addActionListener(event -> {
            updateRadioEnablement();
        });

        getContentPane().add(altPatchRadio, STRINGS[31]);
        hqMergeRadio = new JRadioButton(LocalizedMessage.format(STRINGS[3], new Object[0]));
        hqMergeRadio.setToolTipText(LocalizedMessage.format(STRINGS[75], new Object[0]));
        modeGroup.add(hqMergeRadio);
        hqMergeRadio.addActionListener(event -> {
            updateRadioEnablement();
        });

        getContentPane().add(hqMergeRadio, STRINGS[31]);
    }

    private void buildColorButtons() {
        JLabel colorLabel = new JLabel(LocalizedMessage.format(STRINGS[23], new Object[0]) + "");
        getContentPane().add(colorLabel, STRINGS[52]);
        // Runs when the chooser dialog's OK is pressed; the picked RGB is kept and its alpha is
        // raised to at least 1, e.g. an alpha of 0 from ColorAlpha.alphaOf becomes 1 while 200
        // stays 200.
        ActionListener okAction = event -> {
            Counter2[] counter2 = Checks.current();
            Color color = colorChooser.getColor();
            if (color != null) {
                int oldAlpha = Math.max(1, ColorAlpha.alphaOf(color));
                Color patchColor = new Color(color.getRed(), color.getGreen(),
                        color.getBlue(), oldAlpha);
                if (colorTarget == 0) {
                    settings.setPrimaryColor(patchColor);
                    primaryColorButton.setBackground(patchColor);
                    if (counter2 != null) {
                        return;
                    }
                }
                settings.setSecondaryColor(patchColor);
                secondaryColorButton.setBackground(patchColor);
            }
        };
        // A null cancel listener lets the chooser's Cancel simply close it, leaving the settings
        // unchanged.
        ActionListener cancelAction = null;
        primaryColorButton = new JButton(LocalizedMessage.format(STRINGS[37], new Object[0]));
        primaryColorButton.setToolTipText(LocalizedMessage.format(STRINGS[40], new Object[0]));
        primaryColorButton
                .addActionListener(event -> {
                    colorTarget = 0;
                    // With modal true this call blocks until the chooser closes; the OK action
                    // reads colorTarget, which is why it is set first.
                    JDialog dialog = JColorChooser.createDialog(this, STRINGS[33], true,
                            colorChooser, okAction, cancelAction);
                    dialog.setVisible(true);
                });
        this.getContentPane().add(primaryColorButton, STRINGS[4]);
        secondaryColorButton = new JButton(LocalizedMessage.format(STRINGS[56], new Object[0]));
        secondaryColorButton.setToolTipText(LocalizedMessage.format(STRINGS[43], new Object[0]));
        secondaryColorButton.addActionListener(event -> {
            colorTarget = 1;
            JDialog dialog = JColorChooser.createDialog(this, STRINGS[58], true, colorChooser, okAction, cancelAction);
            dialog.setVisible(true);
        });
        this.getContentPane().add(secondaryColorButton, STRINGS[63]);
        ChangeBinder.refresh();
    }

    private void buildScaleSlider() {
        String tooltip = LocalizedMessage.format(STRINGS[38], new Object[0]);
        JLabel label = new JLabel(LocalizedMessage.format(STRINGS[71], new Object[0]) + "");
        label.setToolTipText(tooltip);
        getContentPane().add(label, STRINGS[34]);
        // Covers 0.1 to 4.1 in steps of 0.1, forty steps in all; the labels show the real value
        // through the STRINGS[42] pattern.
        scaleSlider = new RangeSlider(0.1f, 4.1f, 0.1f);
        scaleSlider.setToolTipText(tooltip);
        getContentPane().add(scaleSlider, STRINGS[10]);

        SliderLabels.install(scaleSlider, scaleSlider.valueFunction().andThen(d1 -> {
            return String.format(STRINGS[42], d1);
        }));
    }

    private void buildSpreadSlider() {
        String tooltip = LocalizedMessage.format(STRINGS[80], new Object[0]);
        JLabel label = new JLabel(LocalizedMessage.format(STRINGS[1], new Object[0]) + "");
        label.setToolTipText(tooltip);
        getContentPane().add(label, STRINGS[50]);
        // Same scheme as the scale slider over 0.1 to 6.1, sixty steps of 0.1.
        spreadSlider = new RangeSlider(0.1f, 6.1f, 0.1f);
        spreadSlider.setToolTipText(tooltip);
        getContentPane().add(spreadSlider, STRINGS[27]);

        SliderLabels.install(spreadSlider, spreadSlider.valueFunction().andThen(d1 -> {
            return String.format(STRINGS[61], d1);
        }));
    }

    private void buildLevelSlider() {
        String tooltip = LocalizedMessage.format(STRINGS[13], new Object[0]);
        JLabel label = new JLabel(LocalizedMessage.format(STRINGS[26], new Object[0]) + "");
        label.setToolTipText(tooltip);
        getContentPane().add(label, STRINGS[5]);
        // Only two positions, 1 and 2; applyChanges stores the value as a byte.
        levelSlider = new JSlider(1, 2);
        levelSlider.setToolTipText(tooltip);
        levelSlider.setValue(1);
        this.getContentPane().add(levelSlider, STRINGS[0]);

        SliderLabels.install(levelSlider, (integer -> {
            return "" + integer;
        }));
    }

    private void buildOffsetSlider() {
        String tooltip = LocalizedMessage.format(STRINGS[83], new Object[0]);
        JLabel label = new JLabel(LocalizedMessage.format(STRINGS[17], new Object[0]) + "");
        label.setToolTipText(tooltip);
        getContentPane().add(label, STRINGS[11]);
        offsetSlider = new RangeSlider(-1.0, 1.0, 0.1);
        offsetSlider.setToolTipText(tooltip);
        // The table is keyed by slider positions; -1.0 to 1.0 in 0.1 steps gives 20 steps, so keys
        // 0 and 20 label the two ends.
        Hashtable<Integer, JLabel> labelTable = new Hashtable<>();
        labelTable.put(0, new JLabel(LocalizedMessage.format(STRINGS[57], new Object[0])));
        labelTable.put(20, new JLabel(LocalizedMessage.format(STRINGS[39], new Object[0])));
        offsetSlider.setLabelTable(labelTable);
        offsetSlider.setPaintLabels(true);
        getContentPane().add(offsetSlider, STRINGS[29]);

        SliderLabels.install(offsetSlider, offsetSlider.valueFunction().andThen(d1 -> {
            return String.format(STRINGS[41], d1);
        }));
    }

    private void buildInfoArea() {
        // Read-only wrapped text written by showInfo and refreshPatchCount; each of them replaces
        // the whole text.
        infoArea = new JTextArea();
        infoArea.setWrapStyleWord(true);
        infoArea.setLineWrap(true);
        infoArea.setEditable(false);
        getContentPane().add(infoArea, STRINGS[64]);
    }

    private void buildActionButtons() {
        // Reset
        resetButton = new JButton(LocalizedMessage.format(STRINGS[73], new Object[0]));
        // Reset swaps the loaded settings for new PatchSettings(mode) defaults; nothing is saved
        // until OK.
        resetButton.addActionListener(event -> {
            resetSettings();
        });

        this.getContentPane().add(resetButton, STRINGS[54]);

        // OK
        okButton = new JButton(okLabel);
        okButton.setIcon(IconLoader.loadIconFromFile(STRINGS[14],
                STRINGS[7], 12));
        okButton
                .addActionListener(event -> {
                    // A false result, from a bad number or a No answer, leaves the dialog open
                    // with nothing saved.
                    if (!applyChanges()) {
                        return;
                    }
                    boolean close = true;
                    // Saves with the store's persist flag before the dialog hides; show() then
                    // saves the same object again with persist false.
                    saveSettings(settings, profileStore.shouldPersist());
                    updateEnabledState();
                    if (close) {
                        // Hiding releases the modal setVisible(true) in showAndGetResult, which
                        // then returns OK_OPTION.
                        result = JOptionPane.OK_OPTION;
                        setVisible(false);
                    }
                });
        getContentPane().add(okButton, STRINGS[55]);

        // Remove
        removeButton = new JButton(removeLabel);
        removeButton.setIcon(IconLoader.loadIconFromFile(STRINGS[79],
                STRINGS[22], 12));
        removeButton.addActionListener(event -> {
            Counter2[] counter2 = Checks.current();

            // Relabelling and disabling the button first stops a second press while the removal
            // runs.
            removeButton.setText(LocalizedMessage.format(STRINGS[82], new Object[0]));
            removeButton.setEnabled(false);
            // In DEMO_HQ_FLATTEN mode with state 1 the dialog stays open and only the context's
            // cancel runs; otherwise the dialog hides with result still CANCEL_OPTION.
            if (mode != DemoFeature.DEMO_HQ_FLATTEN || state != 1) {
                setVisible(false);
                if (counter2 != null) {
                    return;
                }
            }
            AppContext2.getInstance().cancel();
        });

        getContentPane().add(removeButton, STRINGS[47]);
    }

    private void showInfo() {
        // A null variant only raises a warning; describe still receives null, and if describe
        // returns null the info area keeps its current text.
        PatchVariant variant = profileStore.getVariant();
        if (variant == null) {
            JOptionPane.showMessageDialog(null, LocalizedMessage.format(STRINGS[66], new Object[0]), "", JOptionPane.WARNING_MESSAGE);
        }
        String infoText = AppContext2.describe(variant);
        if (infoText == null) {
            return;
        }
        // The extra explanation is appended only for the ORIG variant in DEMO_PATCH mode.
        if (variant == PatchVariant.ORIG
                && mode == DemoFeature.DEMO_PATCH) {
            infoText += LocalizedMessage.format(STRINGS[25], new Object[0])
                    + LocalizedMessage.format(STRINGS[49], new Object[0])
                    + LocalizedMessage.format(STRINGS[46], new Object[0]);
        }
        infoArea.setText(infoText);

        ChangeBinder.highlight(infoArea, 2);
    }

    private void updateEnabledState() {
        // setTreeEnabled sets every control first, and the lines after it override single
        // controls, so the order matters.
        boolean enabled = state == 0;
        ChangeBinder.setTreeEnabled(this, enabled);
        okButton.setEnabled(state != 1);
        resetButton.setEnabled(enabled);

        // Remove is blocked while the context is locked or when state is 2.
        removeButton.setEnabled(!AppContext2.getInstance().isLocked() && state != 2);
        // Radio-dependent fields are re-evaluated only when everything was just enabled; otherwise
        // the tree-wide disable stands.
        if (enabled) {
            updateRadioEnablement();
        }

        // The strength row applies only to the non-VIRTUAL modes; the offset slider follows a
        // global lock flag on AppContext2.
        boolean demo = mode != DemoFeature.VIRTUAL;
        strengthLabel.setEnabled(demo);
        strengthSlider.setEnabled(demo);
        offsetSlider.setEnabled(!AppContext2.offsetLocked);
    }

    private void resetSettings() {
        // Passing null makes loadSettings build defaults from the mode instead of reading the
        // stored file.
        loadSettings(null);
    }

    private void loadSettings(final PatchSettings patch) {
        Counter2[] counter2 = Checks.current();

        // The field is replaced, not edited, so a reference taken earlier from getSettings keeps
        // pointing at the old object.
        settings = patch != null ? patch : new PatchSettings(mode);
        // Clearing first means a mode value outside 0 to 3 leaves no radio selected.
        modeGroup.clearSelection();

        // Mode values 0 to 3 correspond to the four radios in build order, the same bytes that
        // applyChanges writes.
        switch (settings.getMode()) {
        case 0:
            rdbtnNewRadioButton.setSelected(true);
            if (counter2 != null) {
                break;
            }
        case 1:
            patchRadio.setSelected(true);
            if (counter2 != null) {
                break;
            }
        case 2:
            altPatchRadio.setSelected(true);
            if (counter2 != null) {
                break;
            }
        case 3:
            hqMergeRadio.setSelected(true);
            break;
        default:
            break;
        }

        updateRadioEnablement();
        primaryColorButton.setBackground(settings.getPrimaryColor());
        secondaryColorButton.setBackground(settings.getSecondaryColor());
        // Amount and ratio are shown through format patterns and parsed back in applyChanges,
        // within 0 to 100 and 0 to 1 respectively.
        amountTextField.setText(
                String.format(STRINGS[69], Float.valueOf(settings.getAmount())));
        ratioTextField.setText(String.format(STRINGS[8], Float.valueOf(settings.getRatio())));

        offsetSlider.setRealValue(settings.getOffset());
        scaleSlider.setRealValue(settings.getScale());
        spreadSlider.setRealValue(settings.getSpread());
        levelSlider.setValue(settings.getLevel());
        // Strength is stored as a byte; & 0xFF turns a stored -128 back into slider value 128.
        strengthSlider.setValue(settings.getStrength() & 0xFF);
        refreshPatchCount();
    }

    /**
     * Package-visible rather than private, so code outside this class can refresh the count; it
     * acts only in the two DEMO modes and does nothing for VIRTUAL.
     */
    final void refreshPatchCount() {
        Counter2[] counter2 = Checks.current();
        if (mode == DemoFeature.DEMO_PATCH
                || mode == DemoFeature.DEMO_HQ_FLATTEN) {
            // Uses the slider's current value, so the count reflects edits that are not yet saved.
            float strength = strengthSlider.getValue();
            int count = profileStore.findPatches(null, strength).size();

            int level;
            // A positive count always uses highlight level 0; an empty result may use level 2 in
            // DEMO_PATCH or 3 otherwise, depending on the Checks.current() result.
            if (count <= 0) {
                level = mode == DemoFeature.DEMO_PATCH ? 2 : 3;
                if (counter2 == null) {
                    level = 0;
                }
            } else {
                level = 0;
            }
            ChangeBinder.highlight(strengthLabel, level);
            ChangeBinder.highlight(infoArea, level);
            // Overwrites whatever showInfo wrote with the count, e.g. 5 followed by the localized
            // suffix.
            infoArea.setText(count + LocalizedMessage.format(STRINGS[76], new Object[0]));
        }
    }

    private void updateRadioEnablement() {
        // The first radio disables the secondary colour and the amount; the ratio is usable only
        // with patchRadio.
        secondaryColorButton.setEnabled(!rdbtnNewRadioButton.isSelected());
        amountTextField.setEnabled(!rdbtnNewRadioButton.isSelected());
        lblAmount.setEnabled(!rdbtnNewRadioButton.isSelected());
        ratioTextField.setEnabled(patchRadio.isSelected());
        lblRatio.setEnabled(patchRadio.isSelected());
    }

    /**
     * Copies every control into settings and asks for confirmation; returns false on a parse error
     * or a No answer.
     */
    public boolean applyChanges() {
        Counter2[] counter2 = Checks.current();
        selection: {
            if (rdbtnNewRadioButton.isSelected()) {
                settings.setMode((byte) 0);
                if (counter2 != null) {
                    break selection;
                }
            }

            if (patchRadio.isSelected()) {
                settings.setMode((byte) 1);
                if (counter2 != null) {
                    break selection;
                }
            }

            if (altPatchRadio.isSelected()) {
                settings.setMode((byte) 2);
                if (counter2 != null) {
                    break selection;
                }
            }

            if (hqMergeRadio.isSelected()) {
                settings.setMode((byte) 3);
            }
        }

        try {
            // NumberParser.parse receives the allowed range; any exception here aborts with a beep
            // and a log entry before any slider value is copied, and if only the ratio fails, the
            // amount is already stored.
            settings.setAmount(
                    NumberParser.parse(amountTextField.getText(), 0.0, 100.0)
                            .floatValue());
            settings.setRatio(NumberParser.parse(ratioTextField.getText(), 0.0, 1.0)
                    .floatValue());
        } catch (Exception exception) {
            Toolkit.getDefaultToolkit().beep();
            Log.logger.error(Log.describe(exception));
            return false;
        }

        // Sliders are copied without validation because their ranges already bound them; level and
        // strength narrow to byte, so strength 128 becomes -128.
        settings.setOffset((float) offsetSlider.getRealValue());
        settings.setScale((float) scaleSlider.getRealValue());
        settings.setSpread((float) spreadSlider.getRealValue());
        settings.setLevel((byte) levelSlider.getValue());
        settings.setStrength((byte) strengthSlider.getValue());

        AppContext2.getInstance();
        Window parent = SwingUtilities.getWindowAncestor(this);
        String message = LocalizedMessage.format(STRINGS[19], new Object[0]);
        String title = LocalizedMessage.format(STRINGS[48], new Object[0]);

        // The settings are already changed before this question, so a No answer returns false with
        // the edits still in the settings object.
        int option = JOptionPane.showConfirmDialog(parent, message, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        // Only NO_OPTION refuses; YES and closing the prompt, which gives CLOSED_OPTION, both
        // count as confirmation.
        if (option != JOptionPane.NO_OPTION) {
            return true;
        }
        return false;
    }

    public PatchSettings getSettings() {
        return settings;
    }

    /**
     * Blocks until the modal dialog is hidden, e.g. by OK, Remove or the window's close box, then
     * returns the result those paths left.
     */
    public int showAndGetResult() {
        this.setVisible(true);
        return result;
    }

    public static boolean show(Window parent, DemoFeature mode, boolean target) {
        Counter2[] counter2 = Checks.current();
        // Only the three listed modes open the dialog; any other mode falls through to the error
        // log and returns false.
        switch (mode) {
        case VIRTUAL:
        case DEMO_PATCH:
        case DEMO_HQ_FLATTEN:
            // Building the dialog also requires Checks.current() to be non-null; a null result
            // takes the same error path.
            if (counter2 == null) {
                break;
            }
            PatchDialog dialog = new PatchDialog(parent, mode);
            int result = dialog.showAndGetResult();
            if (result == JOptionPane.OK_OPTION) {
                PatchSettings patch = dialog.getSettings();
                AppContext2 files = AppContext2.getInstance();
                // The context is prepared before this second save, which uses persist false,
                // unlike the OK handler's save.
                files.prepare();
                saveSettings(patch, false);
                return true;
            }

            return false;
        default:
            break;
        }

        String message = STRINGS[20] + mode;
        Log.logger.error(message);
        return false;
    }

    /**
     * Hands the settings to AppContext2, then refreshes the main frame's view so it shows them.
     */
    private static void saveSettings(PatchSettings patch, boolean persist) {
        AppContext2.getInstance().applySettings(patch, persist);
        Application.getInstance().getMainFrame().getView().refresh();
    }

}
