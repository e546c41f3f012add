package unnamed;

import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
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
}
