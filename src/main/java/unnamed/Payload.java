package unnamed;

/** The data of a {@link ContentSource}: a number of records. */
public class Payload {

	private final int count;

	public Payload(int count) {
		// The count is stored as given and not checked.
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
