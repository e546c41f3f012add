package unnamed;

/** One of a resource's parameters that a scenario can change: its name and current value. */
public class ChangeRecord {
	private final String name;
	private final Object value;

	/**
	 * Keeps the name and value as given; null is accepted for either.
	 */
	public ChangeRecord(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
