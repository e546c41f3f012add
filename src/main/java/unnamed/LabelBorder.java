/*
 * Draws a given border with a component painted over its top edge as a title, and passes mouse
 * clicks that land on that title to the component. Each paint records where the title was drawn,
 * and the click listener reads those bounds.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A border around a panel with a component (usually a label) as its title, drawn over the top line of the
 * given border. Mouse clicks on the title area are passed on to the title component.
 */
public class LabelBorder implements Border {

    private static final int OFFSET = 5;

    private final JComponent label;
    private final Border border;
    /**
     * Set on each paint and empty until the first one, so clicks before the border is painted are
     * ignored.
     */
    private final Rectangle labelBounds = new Rectangle();

    public LabelBorder(JComponent label, JComponent container, Border border) {
        this.label = label;
        this.border = border;
        container.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (labelBounds.contains(e.getPoint())) {
                    // The event is converted into the label's coordinates so the label receives it
                    // as a click on itself.
                    LabelBorder.this.label.dispatchEvent(SwingUtilities.convertMouseEvent(container, e, LabelBorder.this.label));
                }
            }
        });
    }

    @Override
    public boolean isBorderOpaque() {
        return true;
    }

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Insets borderInsets = border.getBorderInsets(c);
        Insets insets = getBorderInsets(c);
        // Centres the inner border's top line in the title band: with a 16-pixel label and a
        // 2-pixel top inset, top is y + 7.
        int top = y + (insets.top - borderInsets.top) / 2;
        border.paintBorder(c, g, x, top, width, height - top);
        Dimension size = label.getPreferredSize();
        labelBounds.setBounds(OFFSET, 0, size.width, size.height);
        SwingUtilities.paintComponent(g, label, (java.awt.Container) c, labelBounds);
    }

    @Override
    public Insets getBorderInsets(Component c) {
        Dimension size = label.getPreferredSize();
        Insets insets = border.getBorderInsets(c);
        // The top inset grows to the label's height so the title has room above the content.
        insets.top = Math.max(insets.top, size.height);
        return insets;
    }
}
