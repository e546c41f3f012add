package unnamed;

/** A selection in the project tree, with its details by name ({@link SelectionListener}). */
public class SelectionEvent extends java.util.EventObject {
	private static final long serialVersionUID = 1L;

	private final CountedMap properties;

	public SelectionEvent(Object source, CountedMap properties) {
		super(source);
		// A null map is replaced by an empty one, so getProperties never returns null.
		this.properties = properties == null ? new CountedMap() : properties;
	}

	public CountedMap getProperties() {
		return properties;
	}
}
