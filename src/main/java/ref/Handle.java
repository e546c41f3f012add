package ref;

/**
 * A named reference that an owner (a view) holds on an object (a document): the object keeps the handles
 * of its users, so that it knows who still shows it.
 */
public final class Handle<T> {

	private final Object owner;

	/**
	 * T is not tied to the owner's type; any object can own a handle.
	 */
	private Handle(Object owner) {
		this.owner = owner;
	}

	/** A new handle owned by {@code owner}. */
	public static <T> Handle<T> of(Object owner) {
		// Each call makes a new handle. equals is not overridden, so two handles with the same
		// owner are never equal.
		return new Handle<>(owner);
	}

	public Object getOwner() {
		return owner;
	}

	@Override
	public String toString() {
		return "Handle[" + owner + "]";
	}
}
