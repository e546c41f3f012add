package unnamed;

import java.util.List;

/** The content that a read-only entry node shows: its data and its items. */
public class ContentSource {

	private final Object data;
	private final List<ContentItem> items;

	public ContentSource(Object data, List<ContentItem> items) {
		this.data = data;
		// The list is kept as given, so later changes to it show through getItems.
		this.items = items;
	}

	public Object getData() {
		return data;
	}

	public List<ContentItem> getItems() {
		return items;
	}
}
