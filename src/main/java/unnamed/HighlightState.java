package unnamed;

/** How an element is drawn: plain, under the pointer, or selected. */
public enum HighlightState {
	UNSELECTED,
	HOVERED,
	SELECTED;

	/** The effects drawn with the state, each with whether it replaces the state's own look. */
	private final java.util.Map<IsolationEffect, Boolean> effects = new java.util.concurrent.ConcurrentHashMap<>();

	/**
	 * Enum constants are single instances, so an effect added here applies to every use of the
	 * state; adding the same effect again only updates its replace flag.
	 */
	public void addEffect(IsolationEffect effect, boolean replace) {
		effects.put(effect, replace);
	}

	public java.util.Set<IsolationEffect> getEffects() {
		// A live read-only view: it shows later adds and clears.
		return java.util.Collections.unmodifiableSet(effects.keySet());
	}

	/** Drops the state's effects. */
	public void clear() {
		effects.clear();
	}
}
