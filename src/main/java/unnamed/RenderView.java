package unnamed;

import java.util.Map;

import org.jogamp.java3d.BranchGroup;

import geometry.Point32;

/**
 * The render view of a viewer: how it draws its scene, the branch group that draws each item of the scene,
 * and how it highlights the parts selected.
 */
public class RenderView {

    private final CaptureSource source;
    private final HighlightBehavior highlightBehavior = new HighlightBehavior();
    /**
     * Keyed by identity, so two equal items get separate groups. Each call on the map is
     * synchronized.
     */
    private final Map<Object, BranchGroup> nodes = java.util.Collections.synchronizedMap(new java.util.IdentityHashMap<>());
    private ViewMode viewMode = ViewMode.DEFAULT;

    public RenderView(CaptureSource source) {
        this.source = source;
    }

    /** Puts the camera in front of the box (moved by the origin), far enough back to see all of it. */
    public void focusOn(Group2 bounds, Point32 origin, boolean lookAhead) {
        Point32 center = bounds.getCenter();
        if (origin != null) {
            center.add(origin);
        }
        // The largest side of the box decides how far back the eye goes.
        double extent = Math.max(bounds.extentX(), Math.max(bounds.extentY(), bounds.extentZ()));
        if (lookAhead) {
            source.setViewDirection(ViewDirection.FRONT);
        }
        // The eye sits on +z at 1.5 times the largest extent. A 2 x 4 x 1 box centred at 0 puts it
        // at (0, 0, 6).
        source.placeEye(center.x, center.y, center.z + 1.5 * extent);
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(ViewMode viewMode) {
        this.viewMode = viewMode;
        // Repainted so the new mode shows at once.
        source.repaint();
    }

    public void setOverlayVisible(boolean visible) {
        source.setOverlayVisible(visible, false);
    }

    public HighlightBehavior getHighlightBehavior() {
        return highlightBehavior;
    }

    /** Records the branch group that draws an item of the scene. */
    public void putNode(Object item, BranchGroup group) {
        nodes.put(item, group);
    }

    /** The branch group that draws the item, or null. */
    public BranchGroup getNode(Object item) {
        return nodes.get(item);
    }
}
