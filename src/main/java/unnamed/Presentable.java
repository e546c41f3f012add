package unnamed;

/** An element that serves its named properties to menus, labels and scripts. */
public interface Presentable {

	/** The property {@code key}; by default looked up on the element itself. */
	default Object getProperty(String key, String... args) {
		// args are not used by the default lookup.
		return Resolver.resolve(key, this);
	}

	/** The property {@code name} as text, through the format given first (as String.format takes it), if any. */
	default Object formatValue(String name, String... format) {
		Object value = getProperty(name);
		if (value == null) {
			// A missing property gives empty text, not "null".
			return "";
		}
		// Only the first format counts, with the value as its one argument: "%.2f" on 3.14159
		// gives "3.14".
		return format.length > 0 && format[0] != null ? String.format(format[0], value) : value.toString();
	}
}
