package unnamed;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;

/** The Java3D scene of a view: the group that tools and overlays add their branches to while it is live. */
public class Scene3D {

	private final BranchGroup root = new BranchGroup();

	public Scene3D() {
		// Java3D refuses to read or change the children of a live group without these
		// capabilities; adding branches after the scene is shown needs WRITE and EXTEND.
		root.setCapability(Group.ALLOW_CHILDREN_READ);
		root.setCapability(Group.ALLOW_CHILDREN_WRITE);
		root.setCapability(Group.ALLOW_CHILDREN_EXTEND);
	}

	/** The group that holds the view's tool and overlay branches. */
	public BranchGroup getToolGroup() {
		return root;
	}

	/** A small marker of a camera: a coloured sphere at the position, turned as the view. */
	public BranchGroup createCameraMarker(java.awt.Color color, org.jogamp.java3d.Transform3D view, geometry.Point3 position) {
		BranchGroup marker = new BranchGroup();
		// Lets the marker be detached later from a live scene.
		marker.setCapability(BranchGroup.ALLOW_DETACH);
		// Copied, so setting the translation leaves the caller's view transform unchanged; a null
		// view gives the identity.
		org.jogamp.java3d.Transform3D t = new org.jogamp.java3d.Transform3D(view != null ? view : new org.jogamp.java3d.Transform3D());
		t.setTranslation(new org.jogamp.vecmath.Vector3d(position));
		org.jogamp.java3d.TransformGroup group = new org.jogamp.java3d.TransformGroup(t);
		org.jogamp.java3d.Appearance a = new org.jogamp.java3d.Appearance();
		java.awt.Color c = color != null ? color : java.awt.Color.RED;
		// Components are 0 to 1, so each 0 to 255 channel is divided by 255.
		a.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(c.getRed() / 255f, c.getGreen() / 255f,
				c.getBlue() / 255f, org.jogamp.java3d.ColoringAttributes.SHADE_FLAT));
		group.addChild(new org.jogamp.java3d.utils.geometry.Sphere(0.25f, a));
		marker.addChild(group);
		return marker;
	}
}
