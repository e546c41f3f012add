package unnamed;

import java.util.Map;

/** A project's settings shown as an item: the start options of its connection are the item's properties. */
public class Item4 extends ClassKind {

    public Item4(ConnectionSettings project) {
        // The name is set before the options; false is passed to each setter.
        setName(project.getName(), false);
        // Each start option becomes a property under its own key, with its text value.
        for (Map.Entry<String, String> option : project.getParameters().entrySet()) {
            setProperty(option.getKey(), option.getValue(), false);
        }
    }
}
