package unnamed;

/**
 * A coordinate-system item of a choice list that no project file holds: it comes from a source kind (for
 * example the one the user defines by hand) and may carry its own transform to the project's frame.
 */
public class DefaultItem extends ListItem {

    private final SourceKind kind;
    private final geometry.Matrix4 transform;

    public DefaultItem(ListItem parent, geometry.Matrix4 transform, SourceKind kind, String name, String description) {
        // The parent goes to ListItem. The description is not stored.
        super(name, parent);
        this.kind = kind;
        // Stored as given; null means the item has no transform of its own.
        this.transform = transform;
    }

    public SourceKind getKind() {
        return kind;
    }

    /** The transform from this item's frame to the project's, or null when the item has none of its own. */
    public geometry.Matrix4 getTransform() {
        return transform;
    }
}
