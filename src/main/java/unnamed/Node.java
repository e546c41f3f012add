package unnamed;

/** An item of a document's tree; a grouped node belongs to the group of generated shapes. */
public class Node extends ClassKind {

	private boolean grouped;

	public boolean isGrouped() {
		return grouped;
	}

	public void setGrouped(boolean grouped) {
		this.grouped = grouped;
	}

	/** The document the node was added to, or null. */
	private DocumentWrapper document;

	public DocumentWrapper getDocument() {
		return document;
	}

	void setDocument(DocumentWrapper document) {
		this.document = document;
	}

	/** Takes the node out of its document; returns whether it was in one. */
	public boolean delete() {
		DocumentWrapper owner = document;
		// The link is cleared first, whether or not removeItem then succeeds.
		document = null;
		return owner != null && owner.removeItem(this);
	}
}
