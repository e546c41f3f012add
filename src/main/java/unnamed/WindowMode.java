package unnamed;

/** The kinds of view windows. */
public enum WindowMode {
	POV,
	MAP,
	VIEW3D
}
