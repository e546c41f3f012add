package unnamed;

/** Opens an edited profile item in a document: its data (a transform) becomes the document's frame. */
public final class ItemOpener {

	private ItemOpener() {
	}

	public static void open(EditableListItem item, DocumentWrapper document, Object data) {
		// Without a document nothing is changed or activated.
		if (document == null) {
			return;
		}
		// Other data leaves the frame as it is; the document is still activated.
		if (data instanceof org.jogamp.vecmath.Matrix4d) {
			document.getFrame().set((org.jogamp.vecmath.Matrix4d) data);
		}
		document.activate();
	}
}
