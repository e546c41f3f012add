package unnamed;

/** Makes the reporters of named jobs. */
public final class ReporterFactory {

	private ReporterFactory() {
	}

	public static ChannelAdapter create(String name) {
		// A new adapter on each call; no reporter is shared between calls with the same name.
		return new ChannelAdapter(name);
	}
}
