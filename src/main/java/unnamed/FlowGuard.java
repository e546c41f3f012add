package unnamed;

import java.util.concurrent.atomic.AtomicLong;

/** Counts the entries into the guarded flows of the shapes (geometry updates, loads, attribute changes). */
public final class FlowGuard {

	private static final AtomicLong ENTRIES = new AtomicLong();

	private FlowGuard() {
	}

	/** Records an entry into a guarded flow; returns the number of entries so far. */
	public static long state() {
		// Atomic, so concurrent entries each get a distinct count; the first call returns 1.
		return ENTRIES.incrementAndGet();
	}
}
