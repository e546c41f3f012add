package unnamed;

/** An element that answers named queries itself instead of through {@link Resolver}. */
public interface Evaluable {

	/** Answers the query {@code method} with the given arguments. */
	default Object invoke(String method, String... args) {
		// Resolver gets the query name and this element.
		return Resolver.resolve(method, this);
	}

	/** Same as {@link #invoke(String, String...)}. */
	default Object evaluate(String method, String... args) {
		// Delegates, so overriding invoke changes both methods.
		return invoke(method, args);
	}
}
