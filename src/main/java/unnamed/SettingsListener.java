package unnamed;

/** Told when the settings of a scan change (loading state, progress). */
public interface SettingsListener {

	/**
	 * The event's values map is never null; SettingsEvent replaces a null map.
	 */
	void onSettingsChanged(SettingsEvent event);
}
