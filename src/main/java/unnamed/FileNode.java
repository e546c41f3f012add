package unnamed;

import java.util.ArrayList;

/**
 * A group node of the project's data: one header row of the calendar view with the items under it.
 */
public class FileNode extends LeafNode {

    private final ArrayList<ExtendedSymbol> children = new ArrayList<>();

    @Override
    public ArrayList<ExtendedSymbol> getChildren() {
        return children;
    }

    /** A row for the group, with a row under it for each of its items. */
    @Override
    public TreeNode describe(boolean root) {
        // The group's own row is built without counting, and each child is added as a non-root
        // row.
        TreeNode node = super.describe(false);
        for (ExtendedSymbol child : children) {
            node.addChild(child.describe(false));
        }
        // Counting runs once, at the root, after every child row has been added.
        if (root) node.countNodes();
        return node;
    }
}
