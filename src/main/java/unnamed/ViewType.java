package unnamed;

/** The kinds of views of the program. */
public enum ViewType {
	/**
	 * Each constant names one kind of view of the program.
	 */
	UNKNOWN,
	ALL,
	VIEW3D,
	TOP_VIEW,
	POV,
	EXPLORE,
	GROUP_BROWSER
}
