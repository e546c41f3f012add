package unnamed;

/** A landmark image on a locator: a remembered view of a document. */
public class Landmark {

	/**
	 * The document whose view this landmark recalls; it is fixed at creation.
	 */
	private final Document2 document;

	public Landmark(Document2 document) {
		this.document = document;
	}

	public Document2 getDocument() {
		return document;
	}
}
