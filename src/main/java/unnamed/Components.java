package unnamed;

import java.awt.Component;
import java.awt.Container;

/** Helpers on Swing component trees. */
public final class Components {

    private Components() {
    }

    /** Enables or disables a component and all that it holds. */
    public static void setTreeEnabled(Component component, boolean enabled) {
        // A null component is allowed and changes nothing.
        if (component == null) {
            return;
        }
        component.setEnabled(enabled);
        if (component instanceof Container) {
            // Recursion reaches components in nested containers at any depth.
            for (Component child : ((Container) component).getComponents()) {
                setTreeEnabled(child, enabled);
            }
        }
    }
}
