package unnamed;

import java.util.List;

import geometry.Matrix4;

/** The stages a ray task renders in one pass, with the camera transform of the pass. */
public class RayBatch {

	private final RayTask task;
	private final List<RayStage> stages;
	private final int index;

	/** @param index the pass's number (-1 for a single pass) */
	public RayBatch(RayTask task, List<RayStage> stages, int index) {
		this.task = task;
		this.stages = stages;
		this.index = index;
	}

	public List<RayStage> getStages() {
		return stages;
	}

	public ViewFilter getFilter() {
		return task.getFilter();
	}

	public int getIndex() {
		return index;
	}

	/** The camera transform: a move to the task's origin. */
	public Matrix4 getTransform() {
		Matrix4 transform = new Matrix4();
		// Identity first, so only the translation differs; a null origin leaves the identity.
		transform.setIdentity();
		if (task.getOrigin() != null) {
			transform.setTranslation(new org.jogamp.vecmath.Vector3d(task.getOrigin()));
		}
		return transform;
	}
}
