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

    /** A panel holding the components of the nodes, one under the other. */
    public static JComponent createPanel(EditorNode[] nodes) {
        // One column that grows and fills, a new row after each component, and no insets.
        javax.swing.JPanel panel = new javax.swing.JPanel(new net.miginfocom.swing.MigLayout("wrap 1, insets 0", "[grow,fill]"));
        for (EditorNode node : nodes) {
            // A null node gets an empty label, so each array entry keeps its own row.
            panel.add(node == null ? new javax.swing.JLabel() : create(node));
        }
        return panel;
    }
}
