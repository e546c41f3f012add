package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;

/** Draws the marker of an item's vertex over a view. */
public final class VertexMarker {

    private VertexMarker() {
    }

    /**
     * Draws a circle of the diameter (pixels) at the point's place in the view, in the colour (the scheme's when
     * null), filled and/or outlined, with the composite; {@code cross} adds a cross through it.
     */
    public static void draw(geometry.Point32 point, int diameter, CaptureTarget target, Graphics2D g, Color scheme,
            Color color, boolean filled, boolean outlined, Composite composite, boolean cross) {
        Point p = target.toScreen(point);
        // Draw on a copy so the composite, colour and stroke do not leak into the caller's
        // graphics; the copy is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(composite);
        // Colour order: the given colour, then the scheme's, then white.
        g2.setColor(color != null ? color : scheme != null ? scheme : Color.WHITE);
        // Integer half: a diameter of 7 gives r 3, so the oval spans p.x - 3 to p.x + 4.
        int r = diameter / 2;
        if (filled) {
            g2.fillOval(p.x - r, p.y - r, diameter, diameter);
        }
        if (outlined) {
            g2.setStroke(new BasicStroke(1f));
            // The outline is a darker shade of the fill colour, and the cross below uses it too.
            g2.setColor(g2.getColor().darker());
            g2.drawOval(p.x - r, p.y - r, diameter, diameter);
        }
        if (cross) {
            // The cross reaches r pixels each way from the centre.
            g2.drawLine(p.x - r, p.y, p.x + r, p.y);
            g2.drawLine(p.x, p.y - r, p.x, p.y + r);
        }
        g2.dispose();
    }
}
