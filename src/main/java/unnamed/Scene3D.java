package unnamed;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;

/** The Java3D scene of a view: the group that tools and overlays add their branches to while it is live. */
public class Scene3D {

	private final BranchGroup root = new BranchGroup();

	public Scene3D() {
		root.setCapability(Group.ALLOW_CHILDREN_READ);
		root.setCapability(Group.ALLOW_CHILDREN_WRITE);
		root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
	}

	/** The group that holds the view's tool and overlay branches. */
	public BranchGroup q() {
		return root;
	}
}
