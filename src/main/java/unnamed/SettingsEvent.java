package unnamed;

/** A change of settings: the changed values by name. */
public class SettingsEvent {

	private final CountedMap values;

	public SettingsEvent(CountedMap values) {
		// Null becomes an empty map, so getValues never returns null.
		this.values = values == null ? new CountedMap() : values;
	}

	public CountedMap getValues() {
		return values;
	}
}
