package unnamed;

/** Tells that a document changed; its key is the registry's key of the document. */
public class DocumentEvent {

	/**
	 * Kept exactly as given, null included, and never checked.
	 */
	private final Object key;

	public DocumentEvent(Object key) {
		this.key = key;
	}

	public Object getKey() {
		return key;
	}
}
