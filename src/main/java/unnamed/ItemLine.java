package unnamed;

import java.util.EventListener;
import java.util.Map;

/** One line of an item check list: its state, whether it is valid, its name and display index. */
public interface ItemLine {

    /**
     * The position at which the line is shown in the check list.
     */
    Category getState();

    boolean isValid();

    Map<String, EventListener> getListeners();

    String getName();

    int getIndex();
}
