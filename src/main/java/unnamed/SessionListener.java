package unnamed;

/** Told when the session's connection options change. */
public interface SessionListener {

	/**
	 * Empty by default, so listeners need not implement it.
	 */
	default void onOptionsChanged(ConnectionOptions options) {
	}
}
