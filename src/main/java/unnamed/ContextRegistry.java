package unnamed;

/** The contexts of the program: the active one (of the shown document) and the current one. */
public final class ContextRegistry {

	private static Context2 active;
	private static Context2 current;

	private ContextRegistry() {
	}

	public static Context2 getActive() {
		// With no active context the current one is used and made if needed, so this never returns
		// null.
		return active != null ? active : getCurrent(true);
	}

	public static void setActive(Context2 context) {
		active = context;
	}

	/** The current context, made when {@code create} is set and there is none. */
	public static synchronized Context2 getCurrent(boolean create) {
		if (current == null && create) {
			current = new Context2();
		}
		return current;
	}
}
