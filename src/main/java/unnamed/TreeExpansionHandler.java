/*
 * Forwards tree expand and collapse events to the ExpansionController of the Guard that fired
 * them, passing the Describable of the expanded or collapsed ResultNode. A linked controller gets
 * the linked call first, and the plain call follows only when Guard.getFlags() returns null.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

public class TreeExpansionHandler
        implements TreeExpansionListener {
    @Override
    public void treeExpanded(TreeExpansionEvent e) {
        // The event source must be a Guard and the last path component a ResultNode, or the casts
        // throw ClassCastException.
        ExpansionController controller = ((Guard) e.getSource()).getController();

        int[] ult = Guard.getFlags();

        Describable d = ( (ResultNode) e.getPath().getLastPathComponent() ).getEntry().getDescribable();
        if (controller.isLinked()) {
            controller.expandLinked(d);

            // With flags present the linked expansion replaces the plain one; without them both
            // run.
            if (ult != null) {
                return;
            }
        }

        controller.expand(d);
    }

    @Override
    public void treeCollapsed(TreeExpansionEvent e) {
        ExpansionController controller = ((Guard) e.getSource()).getController();

        TreePath path = e.getPath();

        int[] ult = Guard.getFlags();

        Describable describable = ( (ResultNode) path.getLastPathComponent() ).getEntry().getDescribable();
        if (controller.isLinked()) {
            controller.collapseLinked(describable);

            if (ult != null) {
                return;
            }
        }

        controller.collapse(describable);
    }
}
