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
		// Only the RGB components are taken, so the colour's alpha is dropped.
		a.setColoringAttributes(new ColoringAttributes(new Color3f(color.getRGBColorComponents(null)), ColoringAttributes.FASTEST));
		// A width of zero or less becomes 1. The last argument turns antialiasing on.
		a.setLineAttributes(new LineAttributes(width <= 0 ? 1f : width,
				dashed ? LineAttributes.PATTERN_DASH : LineAttributes.PATTERN_SOLID, true));
		if (alwaysOnTop) {
			RenderingAttributes r = new RenderingAttributes();
			// With no depth test, surfaces in front of the line do not hide it.
			r.setDepthBufferEnable(false);
			a.setRenderingAttributes(r);
		}
		return a;
	}

	/** How vertex markers are blended over the view: plain ones half see-through, the highlighted one opaque. */
	public static final java.awt.Composite NORMAL_COMPOSITE = java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.5f);
	/**
	 * SrcOver at full alpha, so the highlighted marker is opaque.
	 */
	public static final java.awt.Composite HIGHLIGHT_COMPOSITE = java.awt.AlphaComposite.SrcOver;
	/** The composites of the vertex markers (QuadPanel): half alpha for the others, low alpha (as Colors2's) for the active one. */
	public static final java.awt.Composite halfAlphaComposite = NORMAL_COMPOSITE,
			lowAlphaComposite = java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.2f);

	public static Color toColor(Color3f color) {
		// Each channel is clamped to 0..1 because Color rejects floats outside that range. A value
		// of 1.2 becomes 1 and -0.1 becomes 0.
		return new Color(Math.min(1f, Math.max(0f, color.x)), Math.min(1f, Math.max(0f, color.y)), Math.min(1f, Math.max(0f, color.z)));
	}
}
