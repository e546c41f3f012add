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

    /** The icon names of a button, in the order normal, selected, rollover, disabled. */
    public static List<String> listOf(String... names) {
        return Arrays.asList(names);
    }

    /**
     * A toggle button: its action, its text (none if null or empty), its icons by name in the order of
     * {@link #listOf}, its name, and its tool tip.
     */
    public static JRadioButton createToggle(LocalizedMessage text, List<String> icons, String name, String icon,
            Action action, LocalizedMessage tooltip, int size) {
        JRadioButton button = new JRadioButton(action);
        button.setText(text == null ? null : text.toString());
        button.setName(name);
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
        if (action instanceof Action) {
            button.setAction((Action) action);
        } else if (action != null) {
            button.addActionListener(action);
        }
        button.setText(text == null ? null : text.toString());
        button.setName(name);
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
}
