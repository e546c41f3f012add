package unnamed;

/** How the camera of a view moves: standing at one point, walking or flying. */
public enum MotionMode {
	/**
	 * Names are used as they stand; renaming one changes what name() and valueOf give.
	 */
	STATIONNARY,
	WALK,
	FLY
}
