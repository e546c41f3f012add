package unnamed;

import geometry.Matrix4;

/** A node of the render scene: its content and its model transform. */
public class SceneNode {

	private Object content;
	private Matrix4 modelTransform;

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	/** The model transform (a copy if {@code copy}); null for none. */
	public Matrix4 getModelTransform(boolean copy) {
		// Without copy the caller gets the stored matrix, and changing it changes the node.
		return copy && modelTransform != null ? new Matrix4(modelTransform) : modelTransform;
	}

	public void setModelTransform(Matrix4 modelTransform) {
		this.modelTransform = modelTransform;
	}
}
