package unnamed;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.PrintStream;

/**
 * Keeps an {@link ActionBinder}'s drop target on a component while the component sits in a parent, and
 * clears it when the component is taken out.
 */
class HierarchyWatcher implements HierarchyListener {

    private final ActionBinder binder;
    private final PrintStream debugStream;
    private final Component component;

    HierarchyWatcher(ActionBinder binder, PrintStream debugStream, Component component) {
        this.binder = binder;
        this.debugStream = debugStream;
        this.component = component;
    }

    @Override
    public void hierarchyChanged(HierarchyEvent event) {
        // A component taken out of its parent loses its drop target; one put back in gets a new
        // one bound to the binder's listener.
        if (component.getParent() == null) {
            component.setDropTarget(null);
        } else {
            // The DropTarget constructor installs itself on the component, so the new object needs
            // no field.
            new DropTarget(component, binder.dropListener);
        }
        // Logging is optional: a null stream turns it off.
        if (debugStream != null) {
            debugStream.println(event);
        }
    }
}
