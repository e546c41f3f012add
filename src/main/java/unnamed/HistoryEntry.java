package unnamed;

import geometry.Point3;

/** One step of a view's navigation history: the document shown, from where, with which field of view. */
public class HistoryEntry {

	private final Object owner;
	private final Document2 document;
	private final Double fieldOfView;
	private final ViewState status;
	/**
	 * The only mutable field: null until setPosition is called.
	 */
	private Point3 position;

	public HistoryEntry(Object owner, Document2 document, Double fieldOfView, ViewState status) {
		this.owner = owner;
		this.document = document;
		this.fieldOfView = fieldOfView;
		this.status = status;
	}

	public Object getOwner() {
		return owner;
	}

	public Document2 getDocument() {
		return document;
	}

	public Double getFieldOfView() {
		return fieldOfView;
	}

	public ViewState getStatus() {
		return status;
	}

	public Point3 getPosition() {
		return position;
	}

	public void setPosition(Point3 position) {
		this.position = position;
	}

	/** The label of the entry in the back and forward lists: the document's name. */
	public String getLabel() {
		// Never null: an entry without a document or name gets an empty label.
		return document != null && document.getName() != null ? document.getName() : "";
	}

	/** Whether the other entry shows the same document in the same state. */
	public boolean sameAs(HistoryEntry other) {
		// The document is compared by identity and the status by equals; position and field of
		// view are ignored.
		return other != null && other.document == document && java.util.Objects.equals(other.status, status);
	}
}
