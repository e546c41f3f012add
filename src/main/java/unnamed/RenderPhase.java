package unnamed;

/** The phases of a frame of a view's renderer. */
public enum RenderPhase {
	/**
	 * values() lists PRE_RENDER before POST_RENDER; reordering changes the ordinals.
	 */
	PRE_RENDER,
	POST_RENDER
}
