package unnamed;

import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

/**
 * A menu entry: a label, an optional icon (by name or as an icon), a detail text shown as tool tip, and the
 * action run when it is chosen. An entry without an action is shown disabled (a status line); a selected
 * entry (the current choice) is shown in bold.
 */
public class MenuEntry implements MenuItem {

    private final LocalizedMessage label;
    private final boolean selected;
    private final String iconName;
    private final Icon icon;
    private final String detail;
    private final Runnable action;

    public MenuEntry(LocalizedMessage label, boolean selected, String iconName, Runnable action) {
        this(label, selected, iconName, null, null, action);
    }

    public MenuEntry(LocalizedMessage label, boolean selected, Icon icon, Runnable action) {
        this(label, selected, null, icon, null, action);
    }

    public MenuEntry(LocalizedMessage label, String detail, Runnable action) {
        this(label, false, null, null, detail, action);
    }

    private MenuEntry(LocalizedMessage label, boolean selected, String iconName, Icon icon, String detail,
            Runnable action) {
        this.label = label;
        this.selected = selected;
        this.iconName = iconName;
        this.icon = icon;
        this.detail = detail;
        this.action = action;
    }

    private EditableItem2 owner;
    /** The font style the entry is shown in (java.awt.Font PLAIN, BOLD, ITALIC). */
    private int style = Font.PLAIN;

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public EditableItem2 getOwner() {
        return owner;
    }

    public void setOwner(EditableItem2 owner) {
        this.owner = owner;
    }

    @Override
    public String getKey() {
        // The key is the label's text, so entries with the same text share a key.
        return getText();
    }

    /** A copy of this entry, shown as selected or not. */
    @Override
    public MenuItem render(boolean selectedState) {
        // Owner and style are not constructor arguments, so they are copied explicitly to keep
        // them on the rendered copy.
        MenuEntry copy = new MenuEntry(label, selectedState, iconName, icon, detail, action);
        copy.setOwner(owner);
        copy.setStyle(style);
        return copy;
    }

    public String getText() {
        return label == null ? "" : label.toString();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEnabled() {
        // Enabled exactly when there is an action; an entry without one is a disabled status line.
        return action != null;
    }

    public Runnable getAction() {
        return action;
    }

    /** Runs the entry's action, if it has one. */
    public void run() {
        if (action != null) {
            action.run();
        }
    }

    @Override
    public JComponent createComponent() {
        JMenuItem item = new JMenuItem(getText());
        // An icon object takes precedence over an icon name; the public constructors set at most
        // one of them.
        if (icon != null) {
            item.setIcon(icon);
        } else if (iconName != null && !iconName.isEmpty()) {
            item.setIcon(IconLoader.loadIconForName(iconName, 16));
        }
        if (detail != null && !detail.isEmpty()) {
            item.setToolTipText(detail);
        }
        // Bold is added to the set style, so a selected italic entry shows bold italic; being
        // selected never removes a style.
        int fontStyle = selected ? style | Font.BOLD : style;
        // A plain entry keeps the look-and-feel font untouched.
        if (fontStyle != Font.PLAIN) {
            item.setFont(item.getFont().deriveFont(fontStyle));
        }
        item.setEnabled(isEnabled());
        // run() skips a null action, so the listener needs no check of its own.
        item.addActionListener(e -> run());
        return item;
    }

    @Override
    public String toString() {
        return getText();
    }
}
