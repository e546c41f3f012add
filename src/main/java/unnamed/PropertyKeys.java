package unnamed;

/** The names of the properties of a document. */
public final class PropertyKeys {

	/** The document is activated by itself when shown (its value says how). */
	public static final String autoActivate = "autoActivate";

	/** The path of the document's file. */
	public static final String PATH = "path";

	/** The version the document was saved with. */
	public static final String VERSION = "version";

	/**
	 * This class is never instantiated; it holds only constants.
	 */
	private PropertyKeys() {
	}
}
