package unnamed;

import java.awt.Color;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.vecmath.Color3f;

/** The colours and looks of the lines and markers drawn in the 3D views. */
public final class AppearanceFactory {

	public static final Color whiteColor = Color.WHITE;

	private AppearanceFactory() {
	}

	/**
	 * The look of a line: its colour, width and dash, drawn over everything else when {@code alwaysOnTop}.
	 */
	public static Appearance lineAppearance(Color color, float width, boolean dashed, boolean alwaysOnTop) {
		Appearance a = new Appearance();
		a.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.FASTEST));
		a.setLineAttributes(new LineAttributes(width <= 0 ? 1f : width,
				dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		if (alwaysOnTop) {
			RenderingAttributes r = new RenderingAttributes();
			r.setDepthBufferEnable(false);
			a.setRenderingAttributes(r);
		}
		return a;
	}
}
