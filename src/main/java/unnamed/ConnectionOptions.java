package unnamed;

/** The options of a connection: its values by name. */
public class ConnectionOptions extends CountedMap {

	/**
	 * Fixed, so serialized options keep matching this class as long as its fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
}
