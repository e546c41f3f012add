package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.BranchGroup;

/**
 * The pick scene of a view: the root group that picks run against, the scenes added to it and its size on
 * screen; static when nothing in it moves.
 */
public class PickScene {

	/** Made on first use: Java3D needs a display. */
	private BranchGroup root;
	private final List<Scene3D> scenes = new ArrayList<>();
	private boolean isStatic = true;
	private int width;
	private int height;

	/**
	 * Synchronized, so two threads asking at once get the same root rather than two.
	 */
	public synchronized BranchGroup getRoot() {
		if (root == null) {
			root = new BranchGroup();
			// Capabilities can only be set before the group is live or compiled. They let scenes
			// be added and removed later.
			root.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
			root.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		}
		return root;
	}

	public void addScene(Scene3D scene) {
		// Null and an already added scene are ignored, so each scene is held at most once.
		if (scene != null && !scenes.contains(scene)) {
			scenes.add(scene);
		}
	}

	public List<Scene3D> getScenes() {
		// Returns the held list itself, not a copy.
		return scenes;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
