package unnamed;

import java.util.EventObject;

/** The event that a {@link ContentPanel} hands to its value listeners when its step value changes. */
public class EventRelay extends EventObject {

	private static final long serialVersionUID = 1L;

	public EventRelay(ContentPanel source) {
		super(source);
	}

	public ContentPanel getPanel() {
		// The cast holds because the constructor only takes a ContentPanel as source.
		return (ContentPanel) getSource();
	}
}
