package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/** An event fired by {@link DataModel} to its {@link ItemListener2} listeners (named values), or a view event of a kind. */
public class ChangeEvent2 extends HashMap<String, Object> {
	/**
	 * Named values are the map's own entries. The view-event fields below sit alongside them.
	 */
	private static final long serialVersionUID = 1L;

	/** The kind of a view event, and the items it selects and unselects. */
	private ViewEventType type;
	/**
	 * The collections start empty and are returned directly, so callers fill them in place.
	 */
	private Collection<ClassKind> selectedItems = new ArrayList<>();
	private Collection<Document3> previousItems = new ArrayList<>();

	/** The item the view event is about (the newly selected one), or null. */
	private Object subject;

	public Object getSubject() {
		return subject;
	}

	public void setSubject(Object subject) {
		this.subject = subject;
	}

	public ViewEventType getType() {
		return type;
	}

	/**
	 * The type is null until set.
	 */
	public void setType(ViewEventType type) {
		this.type = type;
	}

	/** The items that the event unselects. */
	public Collection<ClassKind> getSelectedItems() {
		return selectedItems;
	}

	/** The documents that the event selects. */
	public Collection<Document3> getPreviousItems() {
		return previousItems;
	}
}
