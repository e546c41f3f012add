package unnamed;

import java.util.function.Predicate;

/** Which tiles a view takes, and how it samples them. */
public class ViewFilter implements Predicate<Tab> {

	private final RenderMode mode;
	private final Predicate<Tab> accepted;

	public ViewFilter(RenderMode mode, Predicate<Tab> accepted) {
		this.mode = mode;
		this.accepted = accepted;
	}

	/** A filter that takes every tile. */
	public static ViewFilter all(RenderMode mode) {
		// The predicate accepts every tile; the mode is kept as given.
		return new ViewFilter(mode, tile -> true);
	}

	@Override
	public boolean test(Tab tile) {
		// Only the predicate decides; the mode plays no part.
		return accepted.test(tile);
	}

	public RenderMode getMode() {
		return mode;
	}
}
