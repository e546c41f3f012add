package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The panels that the application keeps docked beside its views (notification cards shown on hover ...). */
public class DockManager {

    private final List<Component> components = new CopyOnWriteArrayList<>();

    /** Docks a panel; a panel is docked once. */
    public void register(Component component) {
        // A component already registered is ignored, so no panel is docked twice.
        if (!components.contains(component)) {
            components.add(component);
        }
    }

    public List<Component> getComponents() {
        // This is the live list, not a copy.
        return components;
    }
}
