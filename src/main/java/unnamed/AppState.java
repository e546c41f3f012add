package unnamed;

/** The state of the running program: the cache it uses, if any. */
public class AppState {

	private static final AppState current = new AppState();

	/**
	 * Null until set, so callers must handle having no cache.
	 */
	private CacheState cache;

	public static AppState current() {
		return current;
	}

	public CacheState getCache() {
		return cache;
	}

	public void setCache(CacheState cache) {
		this.cache = cache;
	}
}
