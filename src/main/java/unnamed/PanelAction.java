package unnamed;

/** The optional actions of a view panel, enabled per view. */
public enum PanelAction {
	/**
	 * The single action; each view enables it or not.
	 */
	CHANGE_CAMERA_FIELD_OF_VIEW
}
