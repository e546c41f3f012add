package unnamed;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;

/** A sub-menu that can show its entries as check items: the selected entry (the default choice) checked. */
public class CheckableMenu extends Menu {

    private boolean checkable;

    public CheckableMenu(LocalizedMessage label, String iconName) {
        super(label, iconName);
    }

    /** Sets whether the entries are shown as check items. */
    public void a(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public JComponent createComponent() {
        JMenu menu = (JMenu) super.createComponent();
        if (checkable) {
            // Check items replace what the superclass built; removing first keeps entries from
            // showing twice.
            menu.removeAll();
            for (MenuItem item : getItems()) {
                // Only plain entries become check items; any other item keeps its own component.
                if (item instanceof MenuEntry entry) {
                    // The checked state is read when the menu is built, so a changed selection
                    // shows only after a rebuild.
                    JCheckBoxMenuItem check = new JCheckBoxMenuItem(entry.getText(), entry.isSelected());
                    check.setEnabled(entry.isEnabled());
                    check.addActionListener(e -> entry.run());
                    menu.add(check);
                } else {
                    menu.add(item.createComponent());
                }
            }
        }
        return menu;
    }
}
