/*
 * Builds a labelled sub-menu from child items added through addItems. Each createComponent call
 * makes a new Swing JMenu, with each child building its own component in list order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

/** A sub-menu: a labelled item that holds other menu items. */
public class Menu implements MenuItem {

    private final LocalizedMessage label;
    private final String iconName;
    /**
     * getItems hands out this live list, so callers can change the children directly.
     */
    private final List<MenuItem> items = new ArrayList<>();

    public Menu(LocalizedMessage label, String iconName) {
        this.label = label;
        this.iconName = iconName;
    }

    public String getText() {
        return label == null ? "" : label.toString();
    }

    public void addItems(Collection<? extends MenuItem> added) {
        items.addAll(added);
    }

    public List<MenuItem> getItems() {
        return items;
    }

    /** Whether the menu holds no items. */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public JComponent createComponent() {
        JMenu menu = new JMenu(getText());
        if (iconName != null && !iconName.isEmpty()) {
            menu.setIcon(IconLoader.loadIconForName(iconName, 16));
        }
        for (MenuItem item : items) {
            menu.add(item.createComponent());
        }
        // A menu without items is still built, but disabled, so it cannot be opened.
        menu.setEnabled(!items.isEmpty());
        return menu;
    }

    @Override
    public String toString() {
        // Gives the text followed by the list's form, e.g. "File[Open, Save]" for two children
        // that print as Open and Save.
        return getText() + items;
    }
}
