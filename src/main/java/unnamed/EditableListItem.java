package unnamed;

/**
 * An item of the profile list that the user edits (a profile read from a file or made by hand): besides its name it
 * carries its data, which {@link ItemOpener} applies to the document it is opened in.
 */
public class EditableListItem extends ListItem {

	private Object data;

	public EditableListItem(String name, ListItem parent, Object data) {
		super(name, parent);
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** Opens an item that has no data of its own in the document: the item's transform becomes the document's frame. */
	public static void open(DefaultItem item, DocumentWrapper document) {
		// A null document gets nothing, not even activation.
		if (document == null) {
			return;
		}
		if (item.getTransform() != null) {
			document.getFrame().set(item.getTransform());
		} else {
			// Resetting to identity keeps an earlier item's placement from lingering.
			document.getFrame().setIdentity();
		}
		document.activate();
	}
}
