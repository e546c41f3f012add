package unnamed;

/** The names of the properties of a document. */
public final class PropertyKeys {

	/** The document is activated by itself when shown (its value says how). */
	public static final String autoActivate = "autoActivate";

	private PropertyKeys() {
	}
}
