package unnamed;

/** The progress of a long job: a step count out of a total. */
public class Progress {

	private int done;
	private int total;

	public Progress(int total) {
		this.total = total;
	}

	/**
	 * Nothing stops at the total, so done can pass it.
	 */
	public void step() {
		done++;
	}

	public int getDone() {
		return done;
	}

	public int getTotal() {
		return total;
	}
}
