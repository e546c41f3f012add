package unnamed;

import org.jogamp.java3d.BranchGroup;

/** Finds where a view draws an item of its scene. */
public final class NodeLookup {

    private NodeLookup() {
    }

    /** The branch group of the view that draws the item, or null if the view does not draw it. */
    public static NodeRef find(Object item, RenderView view) {
        // A null view draws nothing, so the lookup answers null instead of failing.
        BranchGroup group = view == null ? null : view.getNode(item);
        return group == null ? null : new NodeRef(group);
    }
}
