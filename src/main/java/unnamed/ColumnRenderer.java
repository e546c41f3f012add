/*
 * Renders tree table cells. A ResultNode with an item is replaced by that item's described object
 * before drawing. The text comes from textOf. A TreeNode3's icon is shrunk when taller than
 * iconSize, and cells wider than maxWidth get their full text as a tooltip.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a project node in a tree table: its text with its icon scaled to the row size. The attributes name
 * the node properties whose values make up the text; without any the node's own text is shown.
 */
public class ColumnRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    private final List<String> attributes;

    private final String separator;

    private final int maxWidth;

    private final int iconSize;

    public ColumnRenderer(List<String> attributes, String separator, int maxWidth, int iconSize) {
        this.attributes = attributes;
        this.separator = separator;
        this.maxWidth = maxWidth;
        this.iconSize = iconSize;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // A ResultNode whose item is null is drawn as itself, with its String.valueOf text.
        Object node = value instanceof ResultNode && ((ResultNode) value).getItem() != null
                ? ((ResultNode) value).getItem().getDescribed() : value;
        super.getTreeCellRendererComponent(tree, textOf(node), selected, expanded, leaf, row, hasFocus);
        if (node instanceof TreeNode3) {
            Icon icon = ((TreeNode3) node).getIcon();
            // Only ImageIcons are scaled; a width of -1 keeps the aspect ratio, so a 32 by 64 icon
            // at iconSize 16 becomes 8 by 16.
            if (icon instanceof ImageIcon && icon.getIconHeight() > iconSize) {
                icon = new ImageIcon(((ImageIcon) icon).getImage().getScaledInstance(-1, iconSize, java.awt.Image.SCALE_SMOOTH));
            }
            setIcon(icon);
        }
        // The width is measured after the text and icon are set, so it counts both.
        if (getPreferredSize().width > maxWidth) {
            setToolTipText(getText());
        }
        return this;
    }

    private String textOf(Object node) {
        // Null properties are skipped without adding a separator. With properties a=null, b=2, c=3
        // and separator ", " the text is "2, 3"; when all are null, the node's own text is used.
        if (node instanceof TreeNode3 && !attributes.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (String attribute : attributes) {
                Object value = ((TreeNode3) node).getProperty(attribute);
                if (value != null) {
                    if (text.length() > 0) {
                        text.append(separator);
                    }
                    text.append(value);
                }
            }
            if (text.length() > 0) {
                return text.toString();
            }
        }
        return String.valueOf(node);
    }
}
