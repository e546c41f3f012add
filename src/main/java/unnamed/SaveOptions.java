package unnamed;

/** How an item is added to a project's store. */
public class SaveOptions {

	/** Whether the item is written to the store at once. */
	public final boolean save;
	/** Whether the item is shown in the views. */
	public final boolean visible;
	/** Whether the addition can be undone. */
	public final boolean undoable;

	/**
	 * The three choices are final once the options are made.
	 */
	public SaveOptions(boolean save, boolean visible, boolean undoable) {
		this.save = save;
		this.visible = visible;
		this.undoable = undoable;
	}
}
