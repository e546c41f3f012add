package unnamed;

/** A view that changes itself at times (its listeners then stay still). */
public interface Updatable {

	/**
	 * Set true around a view's own changes and false after.
	 */
	void setUpdating(boolean updating);

	boolean isUpdating();
}
