package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Appearance;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

/**
 * The handle of an editing tool as drawn in a view: the three axes of the edited element, in red, green and
 * blue. It follows the edited node's events: shown while an edition runs, hidden when it ends.
 */
public class Handle implements EventListener2 {

	private final float size;
	private final Map<CaptureSource, BranchGroup> branches = new HashMap<>();
	private final RenderingAttributes visibility = new RenderingAttributes();

	/** A handle whose axes are {@code size} long. */
	public Handle(float size) {
		this.size = size;
		visibility.setCapability(RenderingAttributes.ALLOW_VISIBLE_WRITE);
		visibility.setVisible(false);
	}

	/** The branch that shows this handle in {@code view}, made on first use. */
	public BranchGroup c(CaptureSource view) {
		return branches.computeIfAbsent(view, v -> createBranch());
	}

	private BranchGroup createBranch() {
		LineArray axes = new LineArray(6, LineArray.COORDINATES | LineArray.COLOR_3);
		Color3f[] colors = { new Color3f(1, 0, 0), new Color3f(0, 1, 0), new Color3f(0, 0, 1) };
		for (int axis = 0; axis < 3; axis++) {
			float[] end = new float[3];
			end[axis] = size;
			axes.setCoordinate(axis * 2, new Point3f(0, 0, 0));
			axes.setCoordinate(axis * 2 + 1, new Point3f(end));
			axes.setColor(axis * 2, colors[axis]);
			axes.setColor(axis * 2 + 1, colors[axis]);
		}
		Appearance appearance = new Appearance();
		appearance.setRenderingAttributes(visibility);
		BranchGroup branch = new BranchGroup();
		branch.setCapability(BranchGroup.ALLOW_DETACH);
		branch.addChild(new Shape3D(axes, appearance));
		return branch;
	}

	public boolean isVisible() {
		return visibility.getVisible();
	}

	@Override
	public void a(Event event) {
		if (event.b() == EventType.EDITION_START) {
			visibility.setVisible(true);
		}
		else if (event.b() == EventType.EDITION_END) {
			visibility.setVisible(false);
		}
	}
}
