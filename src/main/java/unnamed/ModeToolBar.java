/*
 * Builds a Swing toolbar for a ModeProvider and keeps it in step with the provider's current item
 * and mode values. The constructor builds every control once, and `refresh` then sets their
 * visibility, enabled state, selection, tooltips and status text from the owner's item and modes.
 * The four mode radios call `applyMode`, which writes view, primary and secondary modes into the
 * owner, asks it to apply them, then calls `refresh`. Every label, icon name and type name comes
 * from a static string table filled by the static initializer. A static `flags` array, shared by
 * all instances, switches `refresh` between two sets of enablement rules depending on whether it
 * is null.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geometry.Vector3;

public class ModeToolBar {
    /**
     * Supplies the current item and the three mode values read by `refresh` and the mode
     * listeners, and receives every mode change made by `applyMode`.
     */
    ModeProvider owner;
    private JToolBar toolBar;
    private JRadioButton modeRadio1 = null;
    private JRadioButton modeRadio2 = null;
    private JRadioButton modeRadio3 = null;
    private JRadioButton modeRadio4 = null;
    private JRadioButton optionRadio1 = null;
    private JRadioButton optionRadio2 = null;
    private JRadioButton optionRadio3 = null;
    private JRadioButton optionRadio4 = null;
    private JRadioButton optionRadio5 = null;
    private JRadioButton optionRadio6 = null;
    private JButton actionButton1 = null;
    private JButton actionButton2 = null;
    private JButton actionButton3 = null;
    private JButton actionButton4 = null;
    private JButton actionButton5 = null;
    private JLabel statusLabel = null;
    private ProgressDialog state = new ProgressDialog();
    /**
     * Set only as the last step of `buildToolBar`; `refresh` returns at once while it is false, so
     * a call made before every control field is assigned touches nothing.
     */
    private boolean built = false;
    /**
     * Fetched again from the default toolkit on every copy, so this only holds the clipboard used
     * most recently.
     */
    private Clipboard clipboard = null;
    /**
     * Static and shared by every toolbar. `refresh` reads it once per pass and treats null as a
     * separate case that mostly re-enables controls the non-null rules would disable.
     */
    private static int[] flags;
    /**
     * Fixed table of 81 entries built in the static initializer; the numeric indexes used
     * throughout select labels, icon names, fonts and the item type names compared in `refresh`
     * and `applyMode`.
     */
    private static final String[] strings;

    public JToolBar getToolBar() {
        return this.toolBar;
    }

    public ModeToolBar(ModeProvider owner) {
        // Assigned before building because `buildToolBar` reads the owner's option state and item,
        // and the radio listeners it installs capture `this.owner`.
        this.owner = owner;
        this.toolBar = this.buildToolBar();
    }

    private JToolBar buildToolBar() {
        // Orientation 0 is horizontal, and the bar is fixed in place rather than dockable.
        JToolBar bar = new JToolBar(0);
        bar.setFloatable(false);
        // Icon folder for the option and action buttons; the mode radios load from this path with
        // a further suffix appended.
        String basePath = ModeToolBar.strings[45];
        int iconSize = 26;
        JToolBar modeBar = new JToolBar();
        // The etched border with one pixel of side padding frames the mode and option controls as
        // one group; the detection bar below uses the same border.
        modeBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        LocalizedMessage emptyMessage = LocalizedMessage.EMPTY;
        String modePath = String.valueOf(basePath) + ModeToolBar.strings[60];
        LocalizedMessage message = new LocalizedMessage(ModeToolBar.strings[10]);
        JRadioButton radio = ButtonFactory.createRadioButton(emptyMessage, ButtonFactory.createIconSet(ModeToolBar.strings[29], ModeToolBar.strings[0], ModeToolBar.strings[54]), modePath, null, null, message, iconSize);
        // Radios 1 and 2 set view mode 1 with primary mode 1 or 2 and keep the owner's current
        // secondary mode. Radios 3 and 4 set view mode 2 with secondary mode 2 or 1 and keep the
        // current primary mode. The owner is read when the click happens, not when the listener is
        // built.
        radio.addActionListener(event -> this.applyMode(1, 1, this.owner.getSecondaryMode()));
        modeBar.add(radio);
        this.modeRadio1 = radio;
        message = new LocalizedMessage(ModeToolBar.strings[4]);
        radio = ButtonFactory.createRadioButton(emptyMessage, ButtonFactory.createIconSet(ModeToolBar.strings[11], ModeToolBar.strings[48], ModeToolBar.strings[15]), modePath, null, null, message, iconSize);
        radio.addActionListener(event -> this.applyMode(1, 2, this.owner.getSecondaryMode()));
        // Only this mode radio gets its own disabled icon because it is the only mode radio that
        // `refresh` can disable.
        radio.setDisabledIcon(IconLoader.loadIcon(modePath, ModeToolBar.strings[20], iconSize));
        modeBar.add(radio);
        this.modeRadio2 = radio;
        message = new LocalizedMessage(ModeToolBar.strings[55]);
        radio = ButtonFactory.createRadioButton(emptyMessage, ButtonFactory.createIconSet(ModeToolBar.strings[77], ModeToolBar.strings[78], ModeToolBar.strings[5]), modePath, null, null, message, iconSize);
        radio.addActionListener(event -> this.applyMode(2, this.owner.getPrimaryMode(), 2));
        modeBar.add(radio);
        this.modeRadio3 = radio;
        message = new LocalizedMessage(ModeToolBar.strings[25]);
        radio = ButtonFactory.createRadioButton(emptyMessage, ButtonFactory.createIconSet(ModeToolBar.strings[1], ModeToolBar.strings[70], ModeToolBar.strings[47]), modePath, null, null, message, iconSize);
        radio.addActionListener(event -> this.applyMode(2, this.owner.getPrimaryMode(), 1));
        modeBar.add(radio);
        this.modeRadio4 = radio;
        message = new LocalizedMessage(ModeToolBar.strings[7]);
        // Each option radio is driven by an action object that receives this toolbar. Options 1 to
        // 3 start selected, option 4 mirrors the owner's `isOptionActive`, and options 5 and 6
        // start cleared.
        this.optionRadio1 = ButtonFactory.createActionRadioButton(emptyMessage, ModeToolBar.strings[34], ModeToolBar.strings[34], ModeToolBar.strings[34], ModeToolBar.strings[34], basePath, (String) null, new OptionRadio1Action(this, ""), message, iconSize);
        modeBar.add(this.optionRadio1);
        this.optionRadio1.setSelected(true);
        message = new LocalizedMessage(ModeToolBar.strings[19]);
        this.optionRadio2 = ButtonFactory.createActionRadioButton(emptyMessage, ModeToolBar.strings[30], ModeToolBar.strings[76], ModeToolBar.strings[76], ModeToolBar.strings[76], basePath, (String) null, new OptionRadio2Action(this, ""), message, iconSize);
        modeBar.add(this.optionRadio2);
        this.optionRadio2.setSelected(true);
        message = new LocalizedMessage(ModeToolBar.strings[71]);
        this.optionRadio3 = ButtonFactory.createActionRadioButton(emptyMessage, ModeToolBar.strings[12], ModeToolBar.strings[12], ModeToolBar.strings[12], ModeToolBar.strings[12], basePath, (String) null, new OptionRadio3Action(this, ""), message, iconSize);
        modeBar.add(this.optionRadio3);
        this.optionRadio3.setSelected(true);
        message = new LocalizedMessage(ModeToolBar.strings[64]);
        this.optionRadio4 = ButtonFactory.createActionRadioButton(emptyMessage, ModeToolBar.strings[74], ModeToolBar.strings[39], ModeToolBar.strings[40], ModeToolBar.strings[51], basePath, (String) null, new OptionRadio4Action(this, ""), message, iconSize);
        modeBar.add(this.optionRadio4);
        this.optionRadio4.setSelected(this.owner.isOptionActive());
        message = new LocalizedMessage(ModeToolBar.strings[44]);
        this.optionRadio5 = ButtonFactory.createActionRadioButton(emptyMessage, ModeToolBar.strings[56], ModeToolBar.strings[56], ModeToolBar.strings[56], ModeToolBar.strings[56], basePath, (String) null, new OptionRadio5Action(this, ""), message, iconSize);
        modeBar.add(this.optionRadio5);
        message = new LocalizedMessage(ModeToolBar.strings[46]);
        this.optionRadio6 = ButtonFactory.createActionRadioButton(emptyMessage, ModeToolBar.strings[22], ModeToolBar.strings[22], ModeToolBar.strings[22], ModeToolBar.strings[22], basePath, (String) null, new OptionRadio6Action(this, ""), message, iconSize);
        modeBar.add(this.optionRadio6);
        bar.add(modeBar);
        bar.addSeparator();
        JToolBar detectionBar = new JToolBar();
        detectionBar.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        detectionBar.addSeparator();
        this.owner.getCurrentItem();
        message = new LocalizedMessage(ModeToolBar.strings[52]);
        this.actionButton1 = ButtonFactory.createActionButton(emptyMessage, ModeToolBar.strings[65], ModeToolBar.strings[65], ModeToolBar.strings[65], ModeToolBar.strings[65], basePath, (String) null, new ActionButton1Action(this, ""), message, iconSize);
        // The feature flag sets the starting enabled state of action buttons 1 to 4. Once an item
        // is present, `refresh` sets buttons 1, 2, 3 and 4 again from the item's data alone and
        // does not consult this flag.
        this.actionButton1.setEnabled(FeatureFlags2.PLATINE_DETECTION.isEnabled());
        detectionBar.add(this.actionButton1);
        detectionBar.addSeparator();
        // The disabled icon is given separately, so a disabled button shows its own image and not
        // Swing's greyed version of the normal icon.
        this.actionButton1.setDisabledIcon(IconLoader.loadIcon(basePath, ModeToolBar.strings[32], iconSize));
        message = new LocalizedMessage(ModeToolBar.strings[69]);
        this.actionButton2 = ButtonFactory.createActionButton(emptyMessage, ModeToolBar.strings[43], ModeToolBar.strings[43], ModeToolBar.strings[43], ModeToolBar.strings[43], basePath, (String) null, new ActionButton2Action(this, ""), message, iconSize);
        this.actionButton2.setEnabled(FeatureFlags2.PLATINE_DETECTION.isEnabled());
        detectionBar.add(this.actionButton2);
        detectionBar.addSeparator();
        this.actionButton2.setDisabledIcon(IconLoader.loadIcon(basePath, ModeToolBar.strings[72], iconSize));
        message = new LocalizedMessage(ModeToolBar.strings[67]);
        this.actionButton3 = ButtonFactory.createActionButton(emptyMessage, ModeToolBar.strings[16], ModeToolBar.strings[8], ModeToolBar.strings[58], ModeToolBar.strings[75], basePath, (String) null, new ActionButton3Action(this, ""), message, iconSize);
        this.actionButton3.setEnabled(FeatureFlags2.PLATINE_DETECTION.isEnabled());
        detectionBar.add(this.actionButton3);
        detectionBar.addSeparator();
        this.actionButton3.setDisabledIcon(IconLoader.loadIcon(basePath, ModeToolBar.strings[2], iconSize));
        message = new LocalizedMessage(ModeToolBar.strings[49]);
        this.actionButton4 = ButtonFactory.createActionButton(emptyMessage, ModeToolBar.strings[13], ModeToolBar.strings[6], ModeToolBar.strings[9], ModeToolBar.strings[73], basePath, (String) null, new ActionButton4Action(this, ""), message, iconSize);
        this.actionButton4.setEnabled(FeatureFlags2.PLATINE_DETECTION.isEnabled());
        detectionBar.add(this.actionButton4);
        detectionBar.addSeparator();
        this.actionButton4.setDisabledIcon(IconLoader.loadIcon(basePath, ModeToolBar.strings[79], iconSize));
        bar.add(detectionBar);
        message = new LocalizedMessage(ModeToolBar.strings[80]);
        this.actionButton5 = ButtonFactory.createActionButton(emptyMessage, ModeToolBar.strings[68], ModeToolBar.strings[68], ModeToolBar.strings[68], ModeToolBar.strings[68], basePath, (String) null, new ActionButton5Action(this, ""), message, iconSize);
        // The horizontal glue takes up the spare width, which pushes action button 5 and the
        // status label to the right end of the bar.
        bar.add(Box.createHorizontalGlue());
        bar.add(this.actionButton5);
        this.statusLabel = new JLabel(ModeToolBar.strings[23]);
        // Style 1 is bold; `refresh` later switches to style 2 (italic) in grey when the item
        // lacks flag 2.
        this.statusLabel.setFont(new Font(ModeToolBar.strings[24], 1, 14));
        this.statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
        // The popup copies the label's text with the value-extraction step turned on, so a copy
        // can drop the name part that `refresh` puts before the separator.
        this.attachCopyPopup(this.statusLabel, LocalizedMessage.format(ModeToolBar.strings[53], new Object[0]), true);
        bar.add(this.statusLabel);
        // Marking the bar as built only after every field is assigned lets `refresh` use all the
        // controls without null checks.
        this.built = true;
        bar.invalidate();
        return bar;
    }

    /**
     * Adds a one-item popup menu to the label that copies the label's text to the system
     * clipboard. The text is read when the item is chosen, so the copy matches what `refresh` last
     * displayed.
     */
    private void attachCopyPopup(JLabel label, String menuText, boolean extractValue) {
        JPopupMenu menu = new JPopupMenu();
        ModeToolBar.attachPopup(label, menu);
        JMenuItem item = new JMenuItem(menuText);
        item.addActionListener(event -> {
            String text = label.getText();
            if (extractValue) {
                // When the marker is present, the copy keeps everything from one character after
                // the first separator. For text "Name" + separator + "Desc" with a one-character
                // separator, the result is "Desc". A longer separator leaves its remaining
                // characters, and the trim below removes any that are whitespace.
                if (text.contains(ModeToolBar.strings[27])) {
                    text = text.substring(text.indexOf(ModeToolBar.strings[37]) + 1);
                }
                if (text.contains("")) {
                    text = text.substring(0, text.indexOf(""));
                }
            }
            // Trimming drops surrounding whitespace left over from the separator or the label text
            // before the copy.
            String value = text.trim();
            StringSelection selection = new StringSelection(value);
            this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            this.clipboard.setContents(selection, null);
        });
        menu.add(item);
    }

    private static void attachPopup(Component component, JPopupMenu menu) {
        component.addMouseListener(new PopupMouseListener(menu));
    }

    public void refresh() {
        // The flags are taken as a snapshot before the built check, so one pass uses a single
        // array even if `setFlags` is called during it.
        int[] currentFlags = ModeToolBar.getFlags();
        if (!this.built) {
            return;
        }
        // Every control is made visible first, so controls hidden for an earlier item come back.
        // With no current item the method stops here, and enabled states, selections and tooltips
        // stay as they were.
        boolean visible = true;
        ItemInfo itemInfo = this.owner.getCurrentItem();
        this.modeRadio1.setVisible(visible);
        this.modeRadio2.setVisible(visible);
        this.modeRadio3.setVisible(visible);
        this.modeRadio4.setVisible(visible);
        this.optionRadio1.setVisible(visible);
        this.optionRadio2.setVisible(visible);
        this.optionRadio3.setVisible(visible);
        this.optionRadio4.setVisible(visible);
        this.optionRadio5.setVisible(visible);
        this.optionRadio6.setVisible(visible);
        this.actionButton1.setVisible(visible);
        this.actionButton2.setVisible(visible);
        this.actionButton4.setVisible(visible);
        this.actionButton3.setVisible(visible);
        this.actionButton5.setVisible(visible);
        this.statusLabel.setVisible(visible);
        if (itemInfo == null) {
            return;
        }
        Vector3 direction = itemInfo.getDirection();
        // Direction counts as vertical only when its y component is exactly 1.0 or -1.0; a y of
        // 0.9999 takes the non-vertical tooltips.
        boolean vertical = Math.abs(direction.y) == 1.0;
        // Vertical items get their own tooltips for radios 3 and 4, but when flags are null they
        // fall back to the same tooltips as non-vertical items.
        if (vertical) {
            this.modeRadio3.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[38], new Object[0]));
            this.modeRadio4.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[35], new Object[0]));
            if (currentFlags == null) {
                this.modeRadio3.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[41], new Object[0]));
                this.modeRadio4.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[59], new Object[0]));
            }
        } else {
            this.modeRadio3.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[41], new Object[0]));
            this.modeRadio4.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[59], new Object[0]));
        }
        // The selection of radios 1 and 2 is updated only in this branch. In primary mode 1 it
        // selects radio 1 and clears radio 2. In any other primary mode both radios keep their
        // previous selection.
        if (this.owner.getPrimaryMode() == 1) {
            String typeName = itemInfo.getTypeName();
            // For these four type names radio 2 is disabled while flags are set; with null flags
            // it is enabled again, as for every other type.
            if (typeName.equals(ModeToolBar.strings[31]) || typeName.equals(ModeToolBar.strings[61]) || typeName.equals(ModeToolBar.strings[50]) || typeName.equals(ModeToolBar.strings[36])) {
                this.modeRadio2.setEnabled(false);
                if (currentFlags == null) {
                    this.modeRadio2.setEnabled(true);
                }
            } else {
                this.modeRadio2.setEnabled(true);
            }
            this.modeRadio1.setSelected(this.owner.getPrimaryMode() == 1);
            this.modeRadio2.setSelected(this.owner.getPrimaryMode() != 1);
            // In primary mode 1 the secondary radios follow the owner only when flags are null; in
            // any other primary mode they always follow it.
            if (currentFlags == null) {
                this.modeRadio3.setSelected(this.owner.getSecondaryMode() == 2);
                this.modeRadio4.setSelected(this.owner.getSecondaryMode() == 1);
            }
        } else {
            this.modeRadio3.setSelected(this.owner.getSecondaryMode() == 2);
            this.modeRadio4.setSelected(this.owner.getSecondaryMode() == 1);
        }
        // Only the option radios and action buttons 2 to 5 depend on options; the mode radios,
        // action button 1 and the status label stay visible.
        boolean hasOptions = itemInfo.hasOptions();
        this.optionRadio1.setVisible(hasOptions);
        this.optionRadio2.setVisible(hasOptions);
        this.optionRadio3.setVisible(hasOptions);
        this.optionRadio4.setVisible(hasOptions);
        this.optionRadio5.setVisible(hasOptions);
        this.optionRadio6.setVisible(hasOptions);
        this.actionButton2.setVisible(hasOptions);
        this.actionButton4.setVisible(hasOptions);
        this.actionButton3.setVisible(hasOptions);
        this.actionButton5.setVisible(hasOptions);
        String name = itemInfo.getName();
        // Names starting with this prefix are shown as a fixed replacement text in the status
        // label; other names are shown as they are.
        if (itemInfo.getName().startsWith(ModeToolBar.strings[62])) {
            name = ModeToolBar.strings[42];
        }
        // Action button 2 starts at the narrow 50 pixel minimum width and is widened to 100 only
        // on the paths below that enable it.
        this.actionButton2.setMinimumSize(new Dimension(50, 40));
        // Without flag 2, buttons 1, 2 and 4 are disabled with explanatory tooltips, and the
        // status shows name, separator, description and an extra suffix in grey italic. Null flags
        // undo all of this and give the enabled look used in the else branch.
        if (!itemInfo.hasFlag((byte)2)) {
            this.actionButton1.setEnabled(false);
            this.actionButton1.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[3], new Object[0]));
            this.actionButton2.setEnabled(false);
            this.actionButton2.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[17], new Object[0]));
            this.actionButton4.setEnabled(false);
            this.statusLabel.setText(String.valueOf(name) + ModeToolBar.strings[37] + itemInfo.getDescription() + LocalizedMessage.format(ModeToolBar.strings[66], new Object[0]));
            // The tooltip repeats the full status text so it can still be read if the label is cut
            // short.
            this.statusLabel.setToolTipText(this.statusLabel.getText());
            this.statusLabel.setFont(new Font(ModeToolBar.strings[18], 2, 14));
            this.statusLabel.setForeground(Color.GRAY);
            if (currentFlags == null) {
                this.actionButton1.setEnabled(true);
                this.actionButton1.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[26], new Object[0]));
                this.actionButton2.setEnabled(true);
                this.actionButton2.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[14], new Object[0]));
                this.actionButton4.setEnabled(true);
                this.statusLabel.setText(String.valueOf(name) + ModeToolBar.strings[37] + itemInfo.getDescription());
                this.statusLabel.setToolTipText(this.statusLabel.getText());
                this.statusLabel.setFont(new Font(ModeToolBar.strings[18], 1, 14));
                this.statusLabel.setForeground(Color.BLACK);
                this.actionButton2.setMinimumSize(new Dimension(100, 40));
            }
        } else {
            this.actionButton1.setEnabled(true);
            this.actionButton1.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[26], new Object[0]));
            this.actionButton2.setEnabled(true);
            this.actionButton2.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[14], new Object[0]));
            this.actionButton4.setEnabled(true);
            this.statusLabel.setText(String.valueOf(name) + ModeToolBar.strings[37] + itemInfo.getDescription());
            this.statusLabel.setToolTipText(this.statusLabel.getText());
            this.statusLabel.setFont(new Font(ModeToolBar.strings[18], 1, 14));
            this.statusLabel.setForeground(Color.BLACK);
            this.actionButton2.setMinimumSize(new Dimension(100, 40));
        }
        // Button 3 ends enabled only when the item has flag 2, is detectable, has the type name at
        // index 31 and the flags are non-null; only that case returns early. Every other path
        // reaches the final disable. With null flags the 100 pixel width set below is kept even
        // though the button ends disabled.
        this.actionButton3.setMinimumSize(new Dimension(50, 40));
        String typeName = itemInfo.getTypeName();
        if (itemInfo.hasFlag((byte)2) && itemInfo.isDetectable()) {
            if (typeName.equals(ModeToolBar.strings[31])) {
                this.actionButton3.setEnabled(true);
                this.actionButton3.setToolTipText(LocalizedMessage.format(ModeToolBar.strings[33], new Object[0]));
                this.actionButton3.setMinimumSize(new Dimension(100, 40));
                if (currentFlags != null) {
                    return;
                }
            }
        }
        this.actionButton3.setEnabled(false);
    }

    /**
     * Writes the three modes to the owner, then asks it to apply them, then refreshes, so the
     * buttons show the values actually stored. In view mode 1, items of four type names force
     * primary mode 1. For example, clicking radio 2, which requests (1, 2, s), on such an item
     * stores primary mode 1, and `refresh` then selects radio 1.
     */
    public void applyMode(int viewMode, int primaryMode, int secondaryMode) {
        ItemInfo itemInfo = this.owner.getCurrentItem();
        if (itemInfo != null && viewMode == 1) {
            String typeName = itemInfo.getTypeName();
            if (typeName.equals(ModeToolBar.strings[63]) || typeName.equals(ModeToolBar.strings[28]) || typeName.equals(ModeToolBar.strings[21]) || typeName.equals(ModeToolBar.strings[57])) {
                primaryMode = 1;
            }
        }
        this.owner.setViewMode(viewMode);
        this.owner.setPrimaryMode(primaryMode);
        this.owner.setSecondaryMode(secondaryMode);
        this.owner.applyModes();
        this.refresh();
    }

    /**
     * Stores the caller's array itself, without a copy, for every toolbar. The change takes effect
     * at each toolbar's next `refresh`.
     */
    public static void setFlags(int[] newFlags) {
        ModeToolBar.flags = newFlags;
    }

    public static int[] getFlags() {
        return flags;
    }

    static {
        // The flags start as a five-element zero array, so they are non-null until a caller passes
        // null to `setFlags`.
        String[] decoded = new String[81];
        int[] initialFlags = new int[5];
        int count = 0;
        ModeToolBar.setFlags(initialFlags);
        String source = "";
        int sourceLength = "".length();
        // The source is read as a sequence of chunks. The first chunk's length is fixed here, and
        // the character that follows each chunk gives the length of the next. Position starts at
        // -1 because it is incremented before each read, which also steps past that length
        // character.
        int chunkLength = 13;
        int position = -1;
        int key = 68;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is XORed with the part key and a mask chosen by its position
            do {
                int mask;
                // The mask repeats every seven characters, and each character is XORed with the
                // part key combined with the mask for its place. For example, index 8 uses the
                // case 1 mask, 43.
                switch (index % 7) {
                    case 0:
                        mask = 3;
                        break;
                    case 1:
                        mask = 43;
                        break;
                    case 2:
                        mask = 75;
                        break;
                    case 3:
                        mask = 14;
                        break;
                    case 4:
                        mask = 16;
                        break;
                    case 5:
                        mask = 82;
                        break;
                    default:
                        mask = 71;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each chunk fills the next table slot in order, so the order of chunks in the source
            // fixes the numeric indexes used above.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // More data remains in this part, so the character at the current position becomes the
            // next chunk length.
            if (position < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // After the first part runs out, the same loop reads a second source with its own
            // starting chunk length and key. The end of that second part ends the loop.
            secondPart = true;
            source = "";
            sourceLength = "".length();
            chunkLength = 5;
            position = -1;
            key = 102;
        }
        // The table is assigned once to the final field after every chunk has been processed.
        strings = decoded;
    }
}
