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
        // Each call without a view returns a new empty rectangle at (0, 0); a caller may change it
        // freely.
        return view == null ? new java.awt.Rectangle() : view.getBounds();
    }

    /** Where the view is on the screen. */
    public java.awt.Point getLocationOnScreen() {
        // Without a view this is (0, 0). With one, AWT requires the component to be showing on
        // screen.
        return view == null ? new java.awt.Point() : view.getLocationOnScreen();
    }

    /**
     * The appearance of an overlay element in a highlight state: filled (faces) or as lines, in the base
     * colour, lighter when hovered, opaque when selected.
     */
    public static org.jogamp.java3d.Appearance createAppearance(HighlightState state, String texture, String shader,
            Object options, java.awt.Color base, ViewCanvas canvas, boolean filled) {
        org.jogamp.java3d.Appearance a = new org.jogamp.java3d.Appearance();
        // Without a base colour, white is used. A hovered element is then a lighter white.
        java.awt.Color c = base != null ? base : java.awt.Color.WHITE;
        if (state == HighlightState.HOVERED) {
            c = c.brighter();
        }
        // AWT channels 0..255 scale to Java 3D's 0..1 range, so 255 becomes 1.0f.
        org.jogamp.java3d.ColoringAttributes color = new org.jogamp.java3d.ColoringAttributes(
                c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, org.jogamp.java3d.ColoringAttributes.SHADE_FLAT);
        a.setColoringAttributes(color);
        org.jogamp.java3d.PolygonAttributes polygons = new org.jogamp.java3d.PolygonAttributes();
        // Culling is off so that faces show from both sides, whichever way they wind.
        polygons.setCullFace(org.jogamp.java3d.PolygonAttributes.CULL_NONE);
        polygons.setPolygonMode(filled ? org.jogamp.java3d.PolygonAttributes.POLYGON_FILL
                : org.jogamp.java3d.PolygonAttributes.POLYGON_LINE);
        a.setPolygonAttributes(polygons);
        // Only filled, unselected elements are 60% transparent. Selected faces are opaque, and
        // lines stay opaque in every state.
        if (filled && state != HighlightState.SELECTED) {
            a.setTransparencyAttributes(new org.jogamp.java3d.TransparencyAttributes(
                    org.jogamp.java3d.TransparencyAttributes.BLENDED, 0.6f));
        }
        return a;
    }

    /** The transform tool's mode in the view (0 while none runs). */
    public int transformMode;
    /** The key of the view (items keep their scene parts per view). */
    private String viewKey = "";
    /** Takes view pixels (x, y, 0) to world points on the view's plane (pixels are the world units until set). */
    private geometry.Matrix4 viewToWorld = new geometry.Matrix4();

    public String getViewKey() {
        return viewKey;
    }

    /** The key of the view (as {@link #getViewKey}). */
    public String getViewId() {
        return viewKey;
    }

    /** The transform tool's axis orientation and handedness in the view. */
    public int transformOrientation;
    public int transformHandedness;

    /** The world point of the view pixel at the depth (along the view's axis; 0 is the view's plane). */
    public geometry.Point32 toWorld(double x, double y, double z) {
        geometry.Point32 p = new geometry.Point32(x, y, z);
        viewToWorld.transform(p);
        return p;
    }

    /** The world point under the view pixel. */
    public geometry.Point32 toWorld(double x, double y) {
        geometry.Point32 p = new geometry.Point32(x, y, 0);
        viewToWorld.transform(p);
        return p;
    }

    /** The view pixel of the world point. */
    public java.awt.Point toScreen(geometry.Point32 world) {
        // The inverse is rebuilt on every call, so a changed view-to-world transform takes effect
        // at once.
        geometry.Matrix4 inverse = new geometry.Matrix4(viewToWorld);
        inverse.invert();
        geometry.Point32 p = new geometry.Point32(world);
        inverse.transform(p);
        // Depth is dropped and x and y round to the nearest pixel, so 10.5 becomes 11.
        return new java.awt.Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    /** The colour of an item's lines in a state: the base (grey without one), lighter when hovered or selected. */
    public static org.jogamp.vecmath.Color3f resolveColor(SelectionState state, String category, java.awt.Color base,
            CaptureTarget target) {
        java.awt.Color c = base != null ? base : java.awt.Color.LIGHT_GRAY;
        // Every state except UNSELECTED brightens the base colour.
        return new org.jogamp.vecmath.Color3f((state == SelectionState.UNSELECTED ? c : c.brighter()).getRGBColorComponents(null));
    }

    /** The colour of an item's vertex markers: as its lines ({@link #resolveColor}), from the scheme colour. */
    public static java.awt.Color resolveVertexColor(SelectionState state, String category, java.awt.Color scheme,
            Object options, CaptureTarget target) {
        return AppearanceFactory.toColor(resolveColor(state, category, scheme, target));
    }
}
