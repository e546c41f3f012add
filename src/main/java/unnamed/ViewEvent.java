package unnamed;

/** An event of a view: its kind and the view it comes from. */
public class ViewEvent {

	/**
	 * Both fields are fixed once the event is built.
	 */
	private final ViewEventType type;
	private final CaptureSource source;

	public ViewEvent(ViewEventType type, CaptureSource source) {
		this.type = type;
		this.source = source;
	}

	public ViewEventType getType() {
		return type;
	}

	public CaptureSource getSource() {
		return source;
	}
}
