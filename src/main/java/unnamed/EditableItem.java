package unnamed;

import java.util.List;

/**
 * A task of the project tree that the user edits through the tree's actions (book, reserve, rename): its
 * resource, its constraints and the store (camera path) that it is kept in. Every {@link ProjectTask} is one.
 */
public interface EditableItem {

    Definition getResource();

    List<Usage> getConstraints();

    /** The store the item is kept in. */
    Base getDataStore();

    String getName();

    /** The store (camera path) that the item is kept in. */
    default Base getCameraPath() {
        // Unless overridden, the camera path and the data store are the same object.
        return getDataStore();
    }

    /** The name the item is listed under. */
    default String getDisplayName() {
        // Unless overridden, the display name is the plain name.
        return getName();
    }
}
