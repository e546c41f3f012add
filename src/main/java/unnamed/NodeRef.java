package unnamed;

import org.jogamp.java3d.BranchGroup;

/** Where an item of a scene is drawn: the branch group of a view that holds it. */
public class NodeRef {

    /**
     * Final, so a reference always names the group it was made with.
     */
    public final BranchGroup branchGroup;

    public NodeRef(BranchGroup branchGroup) {
        this.branchGroup = branchGroup;
    }
}
