package unnamed;

/** The content of a scene node whose points are traced: its ray stage. */
public class TracedNode {

	/**
	 * Fixed at construction; the constructor does not check it for null.
	 */
	private final RayStage stage;

	public TracedNode(RayStage stage) {
		this.stage = stage;
	}

	public RayStage getStage() {
		return stage;
	}
}
