package unnamed;

/** Measures the time since it was made, in milliseconds (for the timing lines of the trace logs). */
public class Stopwatch {

	private final long start = System.nanoTime();

	public long elapsed() {
		// Uses nanoTime, so changes to the wall clock do not affect it. Truncates: 1.9 ms reads as
		// 1.
		return (System.nanoTime() - start) / 1_000_000L;
	}
}
