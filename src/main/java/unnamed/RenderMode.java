package unnamed;

/** How a ray task samples a scene: from the eye, or projected through the shape's bounding box. */
public enum RenderMode {
	/**
	 * RenderSettings matches constant names against "render.mode", so renaming a constant changes
	 * which property values select it.
	 */
	EYE_BASED, PROJECT_BB_BERNARD,
	/** The older renderer: its shading sliders follow a curve */
	LEGACY
}
