package unnamed;

/** The view that an editing tool works in: the target its picks and edits refer to. */
public class CaptureTarget {

    /** The view's component, or null */
    private final java.awt.Component view;

    public CaptureTarget() {
        this(null);
    }

    public CaptureTarget(java.awt.Component view) {
        this.view = view;
    }

    /** The view's bounds (empty without a view). */
    public java.awt.Rectangle getBounds() {
        return view == null ? new java.awt.Rectangle() : view.getBounds();
    }

    /** Where the view is on the screen. */
    public java.awt.Point getLocationOnScreen() {
        return view == null ? new java.awt.Point() : view.getLocationOnScreen();
    }

    /**
     * The appearance of an overlay element in a highlight state: filled (faces) or as lines, in the base
     * colour, lighter when hovered, opaque when selected.
     */
    public static org.jogamp.java3d.Appearance createAppearance(HighlightState state, String texture, String shader,
            Object options, java.awt.Color base, ViewCanvas canvas, boolean filled) {
        org.jogamp.java3d.Appearance a = new org.jogamp.java3d.Appearance();
        java.awt.Color c = base != null ? base : java.awt.Color.WHITE;
        if (state == HighlightState.HOVERED) {
            c = c.brighter();
        }
        org.jogamp.java3d.ColoringAttributes color = new org.jogamp.java3d.ColoringAttributes(
                c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, org.jogamp.java3d.ColoringAttributes.SHADE_FLAT);
        a.setColoringAttributes(color);
        org.jogamp.java3d.PolygonAttributes polygons = new org.jogamp.java3d.PolygonAttributes();
        polygons.setCullFace(org.jogamp.java3d.PolygonAttributes.CULL_NONE);
        polygons.setPolygonMode(filled ? org.jogamp.java3d.PolygonAttributes.POLYGON_FILL
                : org.jogamp.java3d.PolygonAttributes.POLYGON_LINE);
        a.setPolygonAttributes(polygons);
        if (filled && state != HighlightState.SELECTED) {
            a.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
                    org.jogamp.java3d.TransparencyAttributes.BLENDED, 0.6f));
        }
        return a;
    }
}
