package unnamed;

import javax.swing.JComponent;

/** Builds the Swing components of editor form nodes. */
public final class ComponentFactory {

    private ComponentFactory() {
    }

    /** The component of the node, built by the node itself. */
    public static JComponent create(EditorNode node) {
        return node.createComponent();
    }
}
