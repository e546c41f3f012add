package unnamed;

/** One value of a settings event. */
public class SettingValue {

	private final Object value;

	public SettingValue(Object value) {
		// Kept as given, null included.
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
