package unnamed;

import java.util.Collections;
import java.util.List;

import geometry.TransformMatrix;

/** An edit of the scene: an item's matrix was changed, or items or groups were removed. */
public class EditEvent {

	private final EventKind kind;
	private final EditPhase phase;
	private final DocumentWrapper wrapper;
	private final TransformMatrix transform;
	private final List<?> items;
	private final List<?> groupItems;

	public EditEvent(EventKind kind, EditPhase phase, DocumentWrapper wrapper, TransformMatrix transform, List<?> items,
			List<?> groupItems) {
		this.kind = kind;
		this.phase = phase;
		this.wrapper = wrapper;
		this.transform = transform;
		// Null lists become empty immutable lists, so the getters never return null. Given lists
		// are kept, not copied.
		this.items = items == null ? Collections.emptyList() : items;
		this.groupItems = groupItems == null ? Collections.emptyList() : groupItems;
	}

	public EventKind getKind() {
		return kind;
	}

	public EditPhase getPhase() {
		return phase;
	}

	/** The document of the edited item, or null. */
	public DocumentWrapper getWrapper() {
		return wrapper;
	}

	/**
	 * A null transform marks an event that carries no new matrix.
	 */
	public boolean hasTransform() {
		return transform != null;
	}

	/** The item's new transform, or null. */
	public TransformMatrix getTransform() {
		return transform;
	}

	/** The removed items. */
	public List<?> getItems() {
		return items;
	}

	/** The items of the removed groups. */
	public List<?> getGroupItems() {
		return groupItems;
	}
}
