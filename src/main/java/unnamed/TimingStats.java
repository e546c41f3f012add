package unnamed;

/** Counts the steps of a job, and the time they took since the count was started. */
public class TimingStats {

	private int count;
	/**
	 * This is fixed at construction; start(int) and setCount reset only the count, never this
	 * time.
	 */
	private final long start = System.nanoTime();

	public TimingStats() {
	}

	/** Starts the count at {@code count}. */
	public TimingStats(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/** Counts one more step; returns the new count. */
	public int increment() {
		// Pre-increment: a count of 4 becomes 5, and 5 is returned.
		return ++count;
	}

	/** The nanoseconds since the count was started. */
	public long getElapsedNanos() {
		return System.nanoTime() - start;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** Starts the count again at {@code count}. */
	public void start(int count) {
		this.count = count;
	}

	/** Counts one more step. */
	public void tick() {
		increment();
	}
}
