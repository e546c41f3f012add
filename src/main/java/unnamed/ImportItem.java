package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The item the user imports into and works on: its settings and the shapes added to it, by group. */
public class ImportItem implements Command {

    private final ConnectionSettings settings;

    private final List<Object[]> children = new ArrayList<>();

    public ImportItem(ConnectionSettings settings) {
        this.settings = settings;
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    /** Adds a shape to the item, in a group (null for none). */
    public void addChild(Object child, String group) {
        // Each child is stored as a two-slot pair, child then group, in the order added; the group
        // may be null, and the same child can be added more than once.
        children.add(new Object[] {child, group});
    }

    private boolean active;
    private boolean shown;
    /** The matrix the item was imported with */
    private final geometry.Matrix42 importMatrix = new geometry.Matrix42();
    private final CountedMap matrixMap = new CountedMap();

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isShown() {
        return shown;
    }

    /** Shows or hides the item in the views; {@code notify} tells the views. */
    public void setShown(boolean shown, boolean notify) {
        this.shown = shown;
        // The flag is set before the views are told, so a redraw already sees the new state.
        if (notify) {
            refresh();
        }
    }

    /** Redraws the views. */
    public void refresh() {
        EventBus.getInstance().fireChanged();
    }

    public geometry.Matrix42 getImportMatrix() {
        return importMatrix;
    }

    @Override
    public CountedMap getMatrixMap() {
        return matrixMap;
    }

    private final ElementConfig config = new ElementConfig();
    private final CountedMap kind = new CountedMap();

    /** Sets the item's kind (id and name), its parent (0 for none) and the kind's flags. */
    void describe(String id, String name, long parentId, CountedMap flags) {
        kind.put("id", id);
        kind.put("name", name);
        kind.put("parent", parentId);
        // A null flags map is replaced by an empty one, so after describe the "flags" entry is
        // never null.
        kind.put("flags", flags == null ? new CountedMap() : flags);
    }

    /** The item's kind: its id, name, parent and flags. */
    public CountedMap getKind() {
        return kind;
    }

    /** The elements read into the item. */
    public ElementConfig getConfig() {
        return config;
    }

    /** Empties the item before a new import and shows it. */
    public void initialize() {
        // Settings, kind and matrices are kept; only the read elements and the children are
        // emptied.
        config.clear();
        children.clear();
        // Shows the item without telling the views, so no redraw is fired while it is still empty.
        setShown(true, false);
    }
}
