package unnamed;

/** An item that stands in where a form needs one and there is none: it holds no values. */
public class PlaceholderItem implements EditableItem2 {

    private final String name;

    public PlaceholderItem(String name) {
        this.name = name;
    }

    @Override
    public String getTypeName() {
        // A null name reads as an empty type name.
        return name == null ? "" : name;
    }

    @Override
    public Object getValue(PropertyKey key) {
        return null;
    }

    /**
     * Set values are dropped, and getValue always returns null.
     */
    @Override
    public void setValue(PropertyKey key, Object value) {
    }
}
