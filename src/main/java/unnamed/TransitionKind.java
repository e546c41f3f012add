package unnamed;

/** How a view passes from one image to the next. */
public enum TransitionKind {
	/**
	 * FADE_IN's opacity rises with progress; FADE_OUT's falls from 1 to 0.
	 */
	FADE_IN,
	FADE_OUT
}
