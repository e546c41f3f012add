package unnamed;

/** A dragged item that acts by itself when dropped on a view. */
public interface DropAction extends DescribedItem {
	/**
	 * Called with the view the item was dropped on.
	 */
	void dropOn(CaptureSource view);
}
