package unnamed;

/** An event of a page model's node: its data by name. */
public class NodeEvent extends java.util.EventObject {
	private static final long serialVersionUID = 1L;

	private final CountedMap data;

	public NodeEvent(Object source, CountedMap data) {
		super(source);
		// The map is kept as given and not copied.
		this.data = data;
	}

	public CountedMap getData() {
		return data;
	}
}
