package unnamed;

/** An item whose properties an editor form shows and edits. */
public interface EditableItem2 {

    /** The type of the form nodes that group other nodes. */
    EntryType2 GROUP = new EntryType2() {
        @Override
        public String toString() {
            // Only toString differs. The constants are told apart by identity.
            return "GROUP";
        }
    };

    /** The type of the form nodes that edit nothing. */
    EntryType2 NO_PROPERTY = new EntryType2() {
        @Override
        public String toString() {
            return "NO_PROPERTY";
        }
    };

    /** The name of the item's kind, shown at the top of its form's text dump. */
    default String getTypeName() {
        // The runtime class's simple name, so subclasses report their own name.
        return getClass().getSimpleName();
    }

    /** The value that the item holds under the key, or null. */
    Object getValue(PropertyKey key);

    /** Sets the value that the item holds under the key. */
    void setValue(PropertyKey key, Object value);

    /** The value under the property's name as text ("" for none). */
    default String getText(PropertyName name) {
        // Null shows as "". Anything else goes through String.valueOf.
        Object value = getValue(name);
        return value == null ? "" : String.valueOf(value);
    }
}
