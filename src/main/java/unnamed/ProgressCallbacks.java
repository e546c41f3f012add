package unnamed;

import java.util.function.BiConsumer;

/** The progress callbacks (done, total) of the renderers. */
public final class ProgressCallbacks {

	/** Takes the progress and does nothing with it. */
	public static final BiConsumer<Long, Long> DEFAULT = (done, total) -> {
	};

	/**
	 * Holds only constants, so it is never instantiated.
	 */
	private ProgressCallbacks() {
	}
}
