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
}
