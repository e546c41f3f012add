package unnamed;

import geometry.Matrix4;

/** What a panorama view shows: its document, title, whether it is interactive, and its view state. */
public class Selection2 {

	private Document2 document;
	private String title;
	private boolean editable;
	private ViewState status;
	/**
	 * Starts connected. Only disconnect sets it false.
	 */
	private boolean connected = true;

	public Selection2(Document2 document, ViewState status, String title, boolean editable) {
		setContent(document, title, editable, status);
	}

	public void setContent(Document2 document, String title, boolean editable, ViewState status) {
		this.document = document;
		this.title = title;
		this.editable = editable;
		this.status = status;
		// Setting new content always reconnects.
		this.connected = true;
	}

	public Document2 getDocument() {
		return document;
	}

	public String getTitle() {
		return title;
	}

	public boolean isEditable() {
		return editable;
	}

	public ViewState getStatus() {
		return status;
	}

	/** The document's placement, or null without a document. */
	public Matrix4 getTransform() {
		return document != null ? document.getTransform() : null;
	}

	public void disconnect() {
		// Stays false until the next setContent.
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
