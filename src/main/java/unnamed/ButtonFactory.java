package unnamed;

import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;

/** Builds the tool buttons of the windows: text, icons by name, action and tool tip. */
public final class ButtonFactory {

    private ButtonFactory() {
    }

    private LocalizedMessage text;
    private LocalizedMessage tooltip;
    private String icon;
    private Integer size;
    private ActionState state;
    private Boolean selected;
    private Class<? extends javax.swing.AbstractButton> type;
    private ActionListener actionListener;

    /**
     * A tool descriptor: its text, tool tip, icon name and size, state, whether it starts selected, and the
     * kind of button that {@link #createComponent()} makes.
     */
    public ButtonFactory(LocalizedMessage text, LocalizedMessage tooltip, String icon, Integer size, ActionState state,
            Boolean selected, Class<? extends javax.swing.AbstractButton> type) {
        this.text = text;
        this.tooltip = tooltip;
        this.icon = icon;
        this.size = size;
        this.state = state;
        this.selected = selected;
        this.type = type;
    }

    /**
     * These are set only by the longer constructors and the with methods; otherwise they stay
     * null.
     */
    private List<String> icons;
    private String name;
    private Action action;

    /**
     * A tool descriptor with its button's name and mnemonic (none if null) and the listener that the button
     * runs.
     */
    public ButtonFactory(LocalizedMessage text, LocalizedMessage tooltip, String icon, Integer size, ActionState state,
            Boolean selected, Class<? extends javax.swing.AbstractButton> type, String name, String mnemonic,
            ActionListener listener) {
        this(text, tooltip, icon, size, state, selected, type);
        this.name = name;
        this.mnemonic = mnemonic;
        this.actionListener = listener;
    }

    /** The same, with the button's icons by name (as {@link #listOf}) when {@code icon} is null. */
    public ButtonFactory(LocalizedMessage text, LocalizedMessage tooltip, String icon, List<String> icons, Integer size,
            ActionState state, Boolean selected, Class<? extends javax.swing.AbstractButton> type, String name,
            String mnemonic, ActionListener listener) {
        // An explicit icon wins. When icon is null, the first listed name stands in for it, and an
        // empty or null list leaves no icon.
        this(text, tooltip, icon != null || icons == null || icons.isEmpty() ? icon : icons.get(0), size, state, selected,
                type, name, mnemonic, listener);
        this.icons = icons;
    }

    private String mnemonic;

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> options(String... names) {
        return listOf(names);
    }

    /**
     * A tool descriptor whose button shows the icons named in {@code icons} (normal, selected, rollover,
     * disabled, as {@link #listOf}).
     */
    public ButtonFactory(LocalizedMessage text, LocalizedMessage tooltip, List<String> icons, Integer size, ActionState state,
            Boolean selected, Class<? extends javax.swing.AbstractButton> type) {
        // The first listed name becomes the main icon; a null or empty list leaves none.
        this(text, tooltip, icons == null || icons.isEmpty() ? null : icons.get(0), size, state, selected, type);
        this.icons = icons;
    }

    /** Names the button that {@link #build()} makes. */
    public ButtonFactory withName(String name) {
        this.name = name;
        return this;
    }

    /** The action that the button that {@link #build()} makes runs. */
    public ButtonFactory withAction(Action action) {
        this.action = action;
        return this;
    }

    /** The button, as {@link #createComponent()} makes it, with its name, its action and all its icons. */
    public javax.swing.AbstractButton build() {
        javax.swing.AbstractButton button = createComponent();
        // The name is set even when null, whereas createComponent leaves the button's name alone
        // when name is null.
        button.setName(name);
        // createComponent has already added actionListener, so a built button may run both the
        // listener and this action.
        if (action != null) {
            button.addActionListener(action);
        }
        // Without a size, icons load at 16 pixels, as in createComponent.
        int px = size == null ? 16 : size;
        // The first icon comes from createComponent. Only the second to fourth names are added
        // here, each only when the list is long enough.
        if (icons != null && icons.size() > 1) {
            button.setSelectedIcon(IconLoader.loadIconForName(icons.get(1), px));
        }
        if (icons != null && icons.size() > 2) {
            button.setRolloverIcon(IconLoader.loadIconForName(icons.get(2), px));
        }
        if (icons != null && icons.size() > 3) {
            button.setDisabledIcon(IconLoader.loadIconForName(icons.get(3), px));
        }
        return button;
    }

    /**
     * A toggle button: its text, its icons by name in the order of {@link #listOf}, its name, its mnemonic, its
     * action (none if null), its tool tip and its icon size.
     */
    public static javax.swing.JToggleButton createToggleButton(LocalizedMessage text, List<String> icons, String name,
            String mnemonic, ActionListener action, LocalizedMessage tooltip, int size) {
        // The button is built enabled; the mnemonic and the action are added after.
        javax.swing.JToggleButton button = createToggleButton(text, icons, name, tooltip, size, true);
        if (mnemonic != null && !mnemonic.isEmpty()) {
            // Only the first character of the mnemonic is used.
            button.setMnemonic(mnemonic.charAt(0));
        }
        if (action != null) {
            button.addActionListener(action);
        }
        return button;
    }

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> iconList(String... names) {
        return listOf(names);
    }

    /**
     * A button: its text, its icons by name in the order of {@link #listOf}, its name, its mnemonic, its action
     * (none if null), its tool tip and its icon size.
     */
    public static JButton createButton(LocalizedMessage text, List<String> icons, String name, String mnemonic,
            ActionListener action, LocalizedMessage tooltip, int size) {
        String[] i = new String[4];
        // At most four names are taken, and missing ones stay null and set no icon. Two names give
        // only the normal and selected icons.
        for (int k = 0; icons != null && k < Math.min(4, icons.size()); k++) {
            i[k] = icons.get(k);
        }
        return createButton(text, i[0], i[1], i[2], i[3], name, mnemonic, action, tooltip, size);
    }

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> createShortcuts(String... names) {
        return listOf(names);
    }

    /**
     * A radio button: its text (none if null), its icons by name (normal, selected, rollover, disabled), its
     * name, its mnemonic (first letter, or none), its action, its tool tip and its icon size.
     */
    public static JRadioButton createRadioButton(LocalizedMessage text, String icon, String selectedIcon,
            String rolloverIcon, String disabledIcon, String name, String mnemonic, Action action,
            LocalizedMessage tooltip, int size) {
        // The text, icons and tool tip set below replace those taken from the action, and a null
        // text clears the action's name.
        JRadioButton button = new JRadioButton(action);
        button.setText(text == null ? null : text.toString());
        button.setName(name);
        // Null and empty names both set no icon.
        if (icon != null && !icon.isEmpty()) {
            button.setIcon(IconLoader.loadIconForName(icon, size));
        }
        if (selectedIcon != null && !selectedIcon.isEmpty()) {
            button.setSelectedIcon(IconLoader.loadIconForName(selectedIcon, size));
        }
        if (rolloverIcon != null && !rolloverIcon.isEmpty()) {
            button.setRolloverIcon(IconLoader.loadIconForName(rolloverIcon, size));
        }
        if (disabledIcon != null && !disabledIcon.isEmpty()) {
            button.setDisabledIcon(IconLoader.loadIconForName(disabledIcon, size));
        }
        if (mnemonic != null && !mnemonic.isEmpty()) {
            button.setMnemonic(mnemonic.charAt(0));
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> createIconList(String... names) {
        return listOf(names);
    }

    /**
     * A toggle button: its text (none if null), its icons by name in the order of {@link #listOf}, its name,
     * its tool tip, its icon size and whether it is enabled.
     */
    public static javax.swing.JToggleButton createToggleButton(LocalizedMessage text, List<String> icons, String name,
            LocalizedMessage tooltip, int size, boolean enabled) {
        javax.swing.JToggleButton button = new javax.swing.JToggleButton();
        button.setText(text == null ? null : text.toString());
        button.setName(name);
        String[] keys = new String[4];
        // As in createButton, at most four names are used, and missing ones leave that icon unset.
        for (int k = 0; icons != null && k < Math.min(4, icons.size()); k++) {
            keys[k] = icons.get(k);
        }
        if (keys[0] != null) {
            button.setIcon(IconLoader.loadIconForName(keys[0], size));
        }
        if (keys[1] != null) {
            button.setSelectedIcon(IconLoader.loadIconForName(keys[1], size));
        }
        if (keys[2] != null) {
            button.setRolloverIcon(IconLoader.loadIconForName(keys[2], size));
        }
        if (keys[3] != null) {
            button.setDisabledIcon(IconLoader.loadIconForName(keys[3], size));
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        button.setEnabled(enabled);
        return button;
    }

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> paths(String... names) {
        return listOf(names);
    }

    /** An action that runs {@code task} (as {@link #createAction}). */
    public static Action actionFor(Runnable task) {
        return createAction(task);
    }

    /** The listener run when the tool is used; a descriptor without one does nothing. */
    public ActionListener getActionListener() {
        // This never returns null: a listener that does nothing stands in, so callers can add it
        // without a check.
        return actionListener != null ? actionListener : e -> { };
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /** The tool's button, of the descriptor's kind, with its text, icon, tool tip, state and selection. */
    public javax.swing.AbstractButton createComponent() {
        javax.swing.AbstractButton button;
        try {
            // This needs a reachable no-argument constructor. If the type cannot be built that
            // way, or is null, a plain JButton is used instead.
            button = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            button = new JButton();
        }
        button.setText(text == null ? null : text.toString());
        if (icon != null) {
            button.setIcon(IconLoader.loadIconForName(icon, size == null ? 16 : size));
        }
        // An empty tool tip is not set, so no blank tip appears.
        if (tooltip != null && !tooltip.toString().isEmpty()) {
            button.setToolTipText(tooltip.toString());
        }
        // A null selected counts as not selected.
        button.setSelected(Boolean.TRUE.equals(selected));
        // READ_ONLY disables and HIDDEN hides the button; any other state leaves it enabled and
        // visible.
        button.setEnabled(state != ActionState.READ_ONLY);
        button.setVisible(state != ActionState.HIDDEN);
        if (actionListener != null) {
            button.addActionListener(actionListener);
        }
        if (name != null) {
            button.setName(name);
        }
        if (mnemonic != null && !mnemonic.isEmpty()) {
            // Only the first character of the mnemonic is used.
            button.setMnemonic(mnemonic.charAt(0));
        }
        return button;
    }

    /** The tool as a menu entry that runs {@code action}. */
    public MenuItem toMenuItem(Action action) {
        // The entry fires an ACTION_PERFORMED event with this descriptor as its source and no
        // command.
        return new MenuEntry(text, Boolean.TRUE.equals(selected), icon,
                () -> action.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, null)));
    }

    /** An action that runs {@code task}. */
    public static Action createAction(Runnable task) {
        return new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                task.run();
            }
        };
    }

    /** The icon names of a button, in the order normal, selected, rollover, disabled. */
    public static List<String> icons(String... names) {
        return listOf(names);
    }

    public static List<String> listOf(String... names) {
        // Arrays.asList gives a fixed-size list backed by the array, so adding to or removing from
        // it throws.
        return Arrays.asList(names);
    }

    /** The icon names of a button: normal, selected, rollover (as {@link #listOf}). */
    public static List<String> createIconSet(String... names) {
        return listOf(names);
    }

    /** A radio button that runs {@code action} (as {@link #createRadioButton(LocalizedMessage, String, String, String, String, String, String, Action, LocalizedMessage, int)}). */
    public static JRadioButton createActionRadioButton(LocalizedMessage text, String icon, String selectedIcon,
            String rolloverIcon, String disabledIcon, String name, String mnemonic, Action action,
            LocalizedMessage tooltip, int size) {
        return createRadioButton(text, icon, selectedIcon, rolloverIcon, disabledIcon, name, mnemonic, action, tooltip,
                size);
    }

    /** A push button that runs {@code action} (as {@link #createButton(LocalizedMessage, String, String, String, String, String, String, ActionListener, LocalizedMessage, int)}). */
    public static JButton createActionButton(LocalizedMessage text, String icon, String selectedIcon,
            String rolloverIcon, String disabledIcon, String name, String mnemonic, Action action,
            LocalizedMessage tooltip, int size) {
        return createButton(text, icon, selectedIcon, rolloverIcon, disabledIcon, name, mnemonic, action, tooltip,
                size);
    }

    /** A toggle button (as {@link #createToggle(LocalizedMessage, List, String, String, Action, LocalizedMessage, int)}), its size before its icon and its name last. */
    public static JRadioButton createToggle(LocalizedMessage text, List<String> icons, int size, String icon,
            Action action, LocalizedMessage tooltip, String name) {
        // This only reorders the arguments for the other createToggle.
        return createToggle(text, icons, name, icon, action, tooltip, size);
    }

    /** A push button (as {@link #createButton(LocalizedMessage, List, String, String, ActionListener, LocalizedMessage, int)}), its size before its mnemonic and its name last. */
    public static JButton createButton(LocalizedMessage text, List<String> icons, int size, String mnemonic,
            ActionListener action, LocalizedMessage tooltip, String name) {
        // This only reorders the arguments for the other createButton.
        return createButton(text, icons, name, mnemonic, action, tooltip, size);
    }

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> createIcon(String... names) {
        return listOf(names);
    }

    /** The icon names of a button (as {@link #listOf}). */
    public static List<String> toList(String... names) {
        return listOf(names);
    }

    /**
     * A radio button of a tool bar: its text, its icons at the icon size, its command (also its name), its
     * action, its tool tip, and the button style (its size in pixels; 0: as its content needs).
     */
    public static JRadioButton createRadioButton(LocalizedMessage text, List<String> icons, int iconSize,
            String command, Action action, LocalizedMessage tooltip, int style) {
        // Only the icon list is passed on, with no single icon. The command is both the button's
        // name and its action command.
        JRadioButton button = createToggle(text, icons, command, null, action, tooltip, iconSize);
        button.setActionCommand(command);
        // A style of 0 or less leaves the size to the layout; 24 makes a 24 by 24 button.
        if (style > 0) {
            button.setPreferredSize(new java.awt.Dimension(style, style));
        }
        return button;
    }

    /** A radio button (as {@link #createToggle}): its text, icons, name, icon, action, tool tip and icon size. */
    public static JRadioButton createRadioButton(LocalizedMessage text, List<String> icons, String name, String icon,
            Action action, LocalizedMessage tooltip, int size) {
        return createToggle(text, icons, name, icon, action, tooltip, size);
    }

    /**
     * A toggle button: its action, its text (none if null or empty), its icons by name in the order of
     * {@link #listOf}, its name, and its tool tip.
     */
    public static JRadioButton createToggle(LocalizedMessage text, List<String> icons, String name, String icon,
            Action action, LocalizedMessage tooltip, int size) {
        // The action is set first, so the text and icons set after it replace the action's own,
        // and a null text clears its name.
        JRadioButton button = new JRadioButton(action);
        button.setText(text == null ? null : text.toString());
        button.setName(name);
        // A list, even an empty one, takes precedence, and the single icon is used only when icons
        // is null. Every listed name is loaded, but only the first four are set.
        if (icons != null) {
            Icon[] loaded = icons.stream().map(n -> IconLoader.loadIconForName(n, size)).toArray(Icon[]::new);
            if (loaded.length > 0) {
                button.setIcon(loaded[0]);
            }
            if (loaded.length > 1) {
                button.setSelectedIcon(loaded[1]);
            }
            if (loaded.length > 2) {
                button.setRolloverIcon(loaded[2]);
            }
            if (loaded.length > 3) {
                button.setDisabledIcon(loaded[3]);
            }
        } else if (icon != null) {
            button.setIcon(IconLoader.loadIconForName(icon, size));
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /**
     * A push button: its text (none if null), its icons by name (normal, selected, rollover, disabled), its
     * name, its mnemonic (first letter, or none), its action and its tool tip.
     */
    public static JButton createButton(LocalizedMessage text, String icon, String selectedIcon, String rolloverIcon,
            String disabledIcon, String name, String mnemonic, ActionListener action, LocalizedMessage tooltip,
            int size) {
        JButton button = new JButton();
        // An Action becomes the button's action and supplies text and icons until the lines below
        // replace them. Any other listener is only added.
        if (action instanceof Action) {
            button.setAction((Action) action);
        } else if (action != null) {
            button.addActionListener(action);
        }
        button.setText(text == null ? null : text.toString());
        button.setName(name);
        // Here only null is skipped, so an empty name is still passed to IconLoader.
        if (icon != null) {
            button.setIcon(IconLoader.loadIconForName(icon, size));
        }
        if (selectedIcon != null) {
            button.setSelectedIcon(IconLoader.loadIconForName(selectedIcon, size));
        }
        if (rolloverIcon != null) {
            button.setRolloverIcon(IconLoader.loadIconForName(rolloverIcon, size));
        }
        if (disabledIcon != null) {
            button.setDisabledIcon(IconLoader.loadIconForName(disabledIcon, size));
        }
        if (mnemonic != null && !mnemonic.isEmpty()) {
            button.setMnemonic(mnemonic.charAt(0));
        }
        if (tooltip != null) {
            button.setToolTipText(tooltip.toString());
        }
        return button;
    }

    /** The same push button as {@link #createButton(LocalizedMessage, String, String, String, String, String, String, ActionListener, LocalizedMessage, int)}. */
    public static JButton create(LocalizedMessage text, String icon, String selectedIcon, String rolloverIcon,
            String disabledIcon, String name, String mnemonic, ActionListener action, LocalizedMessage tooltip,
            int size) {
        return createButton(text, icon, selectedIcon, rolloverIcon, disabledIcon, name, mnemonic, action, tooltip, size);
    }

    /** An action that runs the task (as {@link #actionFor(Runnable)}). */
    public static Action toAction(Runnable task) {
        return actionFor(task);
    }
}
