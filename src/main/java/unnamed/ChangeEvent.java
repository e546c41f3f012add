package unnamed;

/** A change of a view's content, told to the views ({@link ViewListener}). */
public class ChangeEvent extends java.util.EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * AWT's EventObject rejects a null source, so one must be given.
	 */
	public ChangeEvent(Object source) {
		super(source);
	}
}
