package unnamed;

import java.util.EventObject;

/** Tells the listeners of a project tree which node changed, and what with (null when it does not say). */
public class Notifier extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * Transient, so the detail is not serialized and reads null after deserialization.
     */
    private final transient Object detail;

    public Notifier(TreeNode3 node, Object detail) {
        super(node);
        this.detail = detail;
    }

    public TreeNode3 getNode() {
        // The source is always the node given to the constructor, so the cast holds.
        return (TreeNode3) getSource();
    }

    public Object getDetail() {
        return detail;
    }
}
