/*
 * Paints a tooltip as a blue rounded bubble with a black border and white bold text. The tooltip
 * is not opaque, and it also clears its parent's opacity when painting, so the area outside the
 * rounded corners shows through. The preferred size adds room around the default size for the
 * inset and padding. The font name is computed once, when the class is loaded.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JToolTip;

public class TooltipBubble extends JToolTip {
    public TooltipBubble() {
        setOpaque(false);
    }

    @Override
    public void paintComponent(Graphics paramGraphics) {
        Graphics2D graphics2D;
        Container parent = getParent();
        // An opaque parent would fill its whole rectangle behind the bubble and hide the rounded
        // corners.
        if (parent != null
            && parent instanceof JComponent
            && ((JComponent) parent).isOpaque()
        ) {
            ((JComponent) parent).setOpaque(false);
        }

        // The shape is inset 4 pixels on each side and shrunk by one more pixel so the 2-pixel
        // border stays inside the bounds. For a 100 by 40 tooltip this gives a 91 by 31 shape at
        // (4, 4) with corner arcs of 15.
        RoundRectangle2D.Float roundRectangle = new RoundRectangle2D.Float(
            4.0F, 4.0F, (getWidth() - 1 - 8), (getHeight() - 1 - 8), 15.0F, 15.0F);

        (graphics2D = (Graphics2D) paramGraphics).setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_ON
        );

        graphics2D.setColor(new Color(102, 162, 214));
        graphics2D.fill(roundRectangle);
        graphics2D.setColor(new Color(0, 0, 0));
        graphics2D.setStroke(new BasicStroke(2.0F));
        graphics2D.draw(roundRectangle);
        // Antialiasing is switched on only for the bubble shape and is set back to the default
        // before the text is drawn.
        graphics2D.setRenderingHint(
            RenderingHints.KEY_ANTIALIASING,
            RenderingHints.VALUE_ANTIALIAS_DEFAULT
        );

        // The text is read from the component that owns the tooltip each time it paints.
        String toolTipText = getComponent().getToolTipText();
        int textX = 13;

        if (toolTipText != null) {
            int ascent;
            // The ascent is measured before the 12-point bold font is set, so it comes from the
            // font the graphics already had. The baseline is (height + ascent) / 2: for a height
            // of 40 and an ascent of 12, the text sits at y = 26.
            ascent = graphics2D.getFontMetrics().getAscent();
            graphics2D.setColor(new Color(255, 255, 255));
            graphics2D.setFont(new Font(fontName, 1, 12));
            graphics2D.drawString(toolTipText, textX, (getHeight() + ascent) / 2);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // The preferred size grows the default size by 50 in width and 20 in height.
        Dimension dimension = super.getPreferredSize();
        return new Dimension(
            (int) dimension.getWidth() + 50,
            (int) dimension.getHeight() + 20
        );
    }

    private static final String fontName = decodeFontName();

    /**
     * Each character is XORed with 86 XOR a key. The key cycles through seven fixed values by
     * index mod 7. The result is interned.
     */
    private static String decodeFontName() {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0: key = 88; break;
                case 1: key = 113; break;
                case 2: key = 20; break;
                case 3: key = 27; break;
                case 4: key = 58; break;
                case 5: key = 40; break;
                default: key = 43; break;
            }
            chars[index] = (char) (chars[index] ^ (86 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
