package unnamed;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** A separator line between groups of menu items. */
public class SeparatorItem implements MenuItem {

    @Override
    public JComponent createComponent() {
        // A new separator on each call, since a Swing component can have only one parent.
        return new JPopupMenu.Separator();
    }
}
