package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The configuration of an imported item: the elements read into it, each a name with its attributes. */
public class ElementConfig {

    private final List<CountedMap> elements = new ArrayList<>();

    public void addElement(CountedMap element) {
        elements.add(element);
    }

    public List<CountedMap> getElements() {
        // This is a read-only view that follows later adds and clear, so a caller that needs a
        // snapshot has to copy it.
        return Collections.unmodifiableList(elements);
    }

    public void clear() {
        elements.clear();
    }
}
