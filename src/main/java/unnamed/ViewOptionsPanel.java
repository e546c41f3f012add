/*
 * Builds a row of view-option radio buttons for grid, snap, ruler, axis, pick state, translate and
 * rotate, each wired to a controller toggle. It also keeps their selected and enabled states in
 * step with the context. Each build method either creates and adds its button, or sets the field
 * to null depending on the touch-screen flag, view-only mode or support flags, so later code
 * null-checks every button. Translate and rotate each also own a hidden popup dialog, which
 * updateModeRadios shows below its button when the current pick mode matches. Button labels come
 * from a static array that is decoded once at class load.
 */
package unnamed;

import annotations.Nullable2;

import javax.swing.JRadioButton;

public class ViewOptionsPanel extends BasePanel {
    private static final long serialVersionUID = 1L;
    private JRadioButton gridRadio;
    private JRadioButton snapRadio;
    private JRadioButton rulerRadio;
    private JRadioButton axisRadio;
    private @Nullable2 JRadioButton toggleRadio;
    private @Nullable2 JRadioButton translateRadio;
    private @Nullable2 JRadioButton rotateRadio;
    private @Nullable2 PopupDialog translatePanel;
    private @Nullable2 PopupDialog rotatePanel;
    /**
     * Decoded once before any panel is built. The build methods use all 30 entries, each index
     * exactly once.
     */
    private static final String[] labels = decodeLabels();

    ViewOptionsPanel(AppContext5 appContext, int buttonSize) {
        super(appContext, buttonSize);
        initialize();
    }

    @Nullable2
    public JRadioButton getTranslateRadio() { return translateRadio; }

    @Override
    public final boolean initialize() {
        buildGridRadio();
        buildSnapRadio();
        buildRulerRadio();
        buildAxisRadio();
        buildToggleRadio();
        buildTranslateRadio();
        buildRotateRadio();
        return true;
    }

    /**
     * On touch screens the grid button is never created and the field stays null.
     */
    public void buildGridRadio() {
        if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            gridRadio = null;
        } else {
            var buttons = ButtonFactory.toList(labels[18], labels[15], labels[12]);
            gridRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[26]), getButtonSize());
            gridRadio.addActionListener(e -> controller.toggleGrid());
            add(gridRadio);
        }
    }

    public void buildSnapRadio() {
        if (FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            snapRadio = null;
        } else {
            var buttons = ButtonFactory.toList(labels[8], labels[6], labels[16]);
            snapRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[20]), getButtonSize());
            snapRadio.addActionListener(e -> controller.toggleSnap());
            add(snapRadio);
        }
    }

    public void buildRulerRadio() {
        // The ruler button needs both ruler support from EventBus and a non-touch screen.
        if (canShowRuler() && !FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            var buttons = ButtonFactory.toList(labels[28], labels[4], labels[2], labels[24]);
            rulerRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[14]), getButtonSize());
            rulerRadio.addActionListener(e -> controller.toggleRuler());
            add(rulerRadio);
        } else {
            rulerRadio = null;
        }
    }

    public void buildAxisRadio() {
        if (EventBus.axisSupported && !FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            var buttons = ButtonFactory.toList(labels[10], labels[7], labels[21], labels[23]);
            axisRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[29]), getButtonSize());
            axisRadio.addActionListener(e -> controller.toggleAxis());
            // The axis button is still created and added when the axis option is hidden, so only
            // its visibility depends on AppContext4.
            axisRadio.setVisible(AppContext4.getInstance().isAxisOptionVisible());
            add(axisRadio);
        } else {
            axisRadio = null;
        }
    }

    public void buildToggleRadio() {
        if (getContext().isViewOnly() || FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            toggleRadio = null;
        } else {
            var buttons = ButtonFactory.toList(labels[0], labels[5], labels[9]);
            toggleRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[11]), getButtonSize());
            toggleRadio.addActionListener(e -> controller.togglePickState());

            PickState pickState = PickState.getInstance();
            // The starting selection mirrors the current pick state before any refreshSelection
            // call.
            toggleRadio.setSelected(pickState.isEnabled());
            add(toggleRadio);
        }
    }

    public void buildTranslateRadio() {
        if (getContext().isViewOnly() || FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            translateRadio = null;
            translatePanel = null;
        } else {
            var buttons = ButtonFactory.toList(labels[25], labels[19], labels[1]);
            translateRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[3]), getButtonSize());
            translateRadio.addActionListener(e -> controller.toggleTranslate());

            // The popup is not added to this panel, and it stays hidden until updateModeRadios
            // selects translate.
            translatePanel = new PopupDialog(EventBus.getInstance(), Settings4.TRANSLATE);
            translatePanel.setVisible(false);
            add(translateRadio);
        }
    }

    public void buildRotateRadio() {
        if (getContext().isViewOnly() || FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
            rotateRadio = null;
            rotatePanel = null;
        } else {
            var buttons = ButtonFactory.toList(labels[13], labels[17], labels[27]);
            rotateRadio = ButtonFactory.createRadioButton(LocalizedMessage.EMPTY, buttons, getButtonContext(), null, null,
                new LocalizedMessage(labels[22]), getButtonSize());
            rotateRadio.addActionListener(e -> controller.toggleRotate());

            // Mirrors the translate popup: it is created hidden and shown only when rotate is the
            // selected mode.
            rotatePanel = new PopupDialog(EventBus.getInstance(), Settings4.ROTATE);
            rotatePanel.setVisible(false);
            add(rotateRadio);
        }
    }

    private boolean canShowRuler() {
        return (EventBus.rulerSupported && !FeatureFlags2.TOUCH_SCREEN.isEnabled());
    }

    /**
     * A grid button that exists but is disabled blocks the change. When the button is absent, for
     * example on touch screens, the setting is still applied. The following refresh passes null,
     * so the lock-based snap step is skipped.
     */
    public void applyGridSetting(boolean visible) {
        if (gridRadio != null && !gridRadio.isEnabled()) return;
        getContext().setGridEnabled(visible);
        refreshSelection(null);
    }

    private boolean hasBothModeRadios() {
        return (translateRadio != null && rotateRadio != null);
    }

    /**
     * Nothing happens until the context is ready. Snap is enabled only with more than one item
     * (one item disables it), but when a tool name is given, the lock state overrides that choice.
     */
    public void refreshSelection(String toolName) {
        if (!getContext().isReady()) return;
        PickState pickState = PickState.getInstance();

        if (gridRadio != null) gridRadio.setSelected(getContext().isGridVisible());
        if (snapRadio != null) {
            snapRadio.setSelected(getContext().isSnapEnabled());
            snapRadio.setEnabled(getContext().getItemCount() > 1);
        }
        if (rulerRadio != null) rulerRadio.setSelected(getContext().isRulerVisible());
        if (axisRadio != null) axisRadio.setSelected(getContext().isAxisVisible());
        if (toggleRadio != null) toggleRadio.setSelected(pickState.isEnabled());

        // Runs before the tool-name check, so the mode buttons refresh on every ready call.
        updateModeRadios();

        if (toolName == null) return;

        if (snapRadio != null) snapRadio.setEnabled(!getContext().isLocked());
    }

    public void updateModeRadios() {
        int[] flags = BasePanel.getFlags();
        // Translate and rotate are created or nulled under the same condition, so this check in
        // practice requires both to have been built.
        if (!hasBothModeRadios()) return;
        PickState ps = PickState.getInstance();
        Command cmd = AppContext2.getCurrentCommand();
        boolean showModeRadio = (cmd != null) && cmd.supportsTransform();
        Settings4[] supportedModes = (cmd != null) ? cmd.getSupportedModes() : new Settings4[0];
        if (cmd != null) FeatureFlags.refresh();

        // With no command, no transform support or no listed modes, both buttons are cleared and
        // disabled and both popups hidden. This is final only when getFlags is null. Otherwise the
        // code continues, and the loop below can re-enable buttons for any listed modes, while the
        // selection stays false because showModeRadio is false.
        if (!showModeRadio || Checks.isEmpty(supportedModes)) {
            translateRadio.setSelected(false);
            translateRadio.setEnabled(false);
            translatePanel.setVisible(false);

            rotateRadio.setSelected(false);
            rotateRadio.setEnabled(false);
            rotatePanel.setVisible(false);

            if (flags == null) return;
        }

        // Only modes listed by the command enable a button, and nothing here disables one. With
        // non-null flags, ROTATE also enables translate.
        for (Settings4 mode : supportedModes) {
            switch (mode) {
                case TRANSLATE: translateRadio.setEnabled(true); break;
                case ROTATE: rotateRadio.setEnabled(true); if (flags != null) translateRadio.setEnabled(true); break;
                default: break;
            }
        }
        boolean showTranslate = false;
        boolean showRotate = false;
        // The pick state's mode selects a button only when the command supports transforms. For
        // example, with mode ROTATE, transform support and non-null flags, both buttons end up
        // selected and both popups are shown.
        if (ps != null) {
            switch (ps.mode) {
                case TRANSLATE: showTranslate = showModeRadio; break;
                case ROTATE: showRotate = showModeRadio; if (flags != null) showTranslate = showModeRadio; break;
                default: break;
            }
        }
        translateRadio.setSelected(showTranslate);
        // The popup is placed below its button before it becomes visible.
        if (showTranslate) translatePanel.placeBelow(translateRadio);
        translatePanel.setVisible(showTranslate);

        rotateRadio.setSelected(showRotate);
        if (showRotate) rotatePanel.placeBelow(rotateRadio);
        rotatePanel.setVisible(showRotate);
    }

    // Each block holds length-prefixed segments; the first segment's length is given up front.
    private static String[] decodeLabels() {
        // Results land in 30 slots in the order the segments are read. The position starts at -1
        // so that the pre-increment skips the length character that comes before each later
        // segment. With a first length of 16, characters 0 to 15 form the first segment, character
        // 16 holds the next length n, and the next segment spans 17 to 16 + n.
        String[] decoded = new String[30];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int segmentLength = 16;
        int position = -1;
        int mask = 24;
        boolean secondBlock = false;
        while (true) {
            position++;
            decoded[count++] = decodeSegment(data.substring(position, position + segmentLength), mask);
            // After this step the position points at the next length character, or past the end of
            // the block, which ends the block.
            if ((position += segmentLength) < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            // The first block is decoded with mask 24 and the second with mask 56. Returning only
            // after the second block ends means both blocks fill the one array.
            if (secondBlock) {
                return decoded;
            }
            // the second block uses its own first length and mask
            data = "";
            dataLength = "".length();
            segmentLength = 17;
            position = -1;
            mask = 56;
            secondBlock = true;
        }
    }

    /**
     * Each character is XORed with the given mask XOR a key that cycles through seven fixed values
     * by index mod 7. XOR undoes itself, so the same routine maps both ways. Results are interned.
     */
    private static String decodeSegment(String segment, int mask) {
        char[] chars = segment.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0: key = 17; break;
                case 1: key = 62; break;
                case 2: key = 37; break;
                case 3: key = 46; break;
                case 4: key = 127; break;
                case 5: key = 40; break;
                default: key = 86; break;
            }
            chars[index] = (char) (chars[index] ^ (mask ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
