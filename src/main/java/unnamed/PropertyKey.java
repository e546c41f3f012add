package unnamed;

/**
 * The key of a property or attribute of an item; each kind of item has its own keys (an enum), and the key of
 * one kind is read as that kind through {@link #as}.
 */
public interface PropertyKey extends EntryType2 {

	/** The key that stands for all the registered entries at once. */
	PropertyKey ALL = new PropertyKey() {
		@Override
		public String toString() {
			// ALL is not an enum constant; it is a single instance, compared by identity.
			return "ALL";
		}
	};

	/** The name the key is stored under (an enum key's constant name). */
	default String name() {
		// Enum keys answer this with their own name(); other keys use toString.
		return toString();
	}

	/** The label of the key's row in an item's form. */
	default LocalizedMessage getLabel() {
		return new LocalizedMessage(name());
	}

	/** This key as a key of the given kind, or null when it is of another kind. */
	default <T extends PropertyKey> T as(Class<T> type) {
		// Gives null for a key of another kind, so callers must check the result.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	/** The same as {@link #as}. */
	default <T extends PropertyKey> T unwrap(Class<T> type) {
		return as(type);
	}
}
