package unnamed;

/** An element that serves its named properties to menus, labels and scripts. */
public interface Presentable {

	/** The property {@code key}; by default looked up on the element itself. */
	default Object getProperty(String key, String... args) {
		return Resolver.resolve(key, this);
	}
}
