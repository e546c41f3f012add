package unnamed;

/** A change of the project's model, told to the views ({@link ViewListener}). */
public class ModelEvent extends java.util.EventObject {
	private static final long serialVersionUID = 1L;

	public ModelEvent(Object source) {
		super(source);
	}

	/** The kind of the change (null if not given). */
	private EventKind type;

	/**
	 * With the one-argument constructor the type stays null.
	 */
	public ModelEvent(Object source, EventKind type) {
		super(source);
		this.type = type;
	}

	/** Whether the change is one step of a change still going on (a drag). */
	private boolean adjusting;

	public ModelEvent(Object source, EventKind type, boolean adjusting) {
		this(source, type);
		// adjusting is false unless it is set here.
		this.adjusting = adjusting;
	}

	public boolean isAdjusting() {
		return adjusting;
	}

	public EventKind getType() {
		return type;
	}

	/** The kind of change (as {@link #getType()}). */
	public EventKind getKind() {
		return type;
	}

	/** The changed item: the event's source when it is a model item, else null. */
	public ModelItem getItem() {
		// source is EventObject's protected field; a source of any other kind gives null.
		return source instanceof ModelItem ? (ModelItem) source : null;
	}
}
