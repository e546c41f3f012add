package unnamed;

/** The request to clear a view's selection ({@link SelectionClearable}). */
public class ClearEvent extends java.util.EventObject {
	/**
	 * Fixed serial version, since EventObject is Serializable.
	 */
	private static final long serialVersionUID = 1L;

	public ClearEvent(Object source) {
		super(source);
	}
}
