package unnamed;

/** The state of the program's image cache, that the shortcut handler is given when a cache is in use. */
public class CacheState {

	/**
	 * Made when the class loads; getInstance() always returns this one.
	 */
	private static final CacheState instance = new CacheState();

	public static CacheState getInstance() {
		return instance;
	}
}
