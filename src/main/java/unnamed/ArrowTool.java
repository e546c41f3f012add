/*
 * Draws an arrow: a straight line from a to b in the stroke colour, then a filled triangular head
 * whose tip is at b.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/** An arrow from where the pointer is pressed to where it is released. */
public class ArrowTool extends AnnotationTool {

	public ArrowTool(CaptureDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getType() {
		return ToolType.ARROWS;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		g.setColor(strokeColor);
		g.draw(new Line2D.Double(a, b));
		double angle = Math.atan2(b.getY() - a.getY(), b.getX() - a.getX());
		// The head grows with the stroke width: a width of 2 gives 12 + 4 = 16.
		double head = 12 + 2 * strokeWidth;
		Path2D.Double tip = new Path2D.Double();
		tip.moveTo(b.getX(), b.getY());
		// The two base corners lie one head length back from b, at 30 degrees (PI / 6) on either
		// side of the line's direction.
		tip.lineTo(b.getX() - head * Math.cos(angle - Math.PI / 6), b.getY() - head * Math.sin(angle - Math.PI / 6));
		tip.lineTo(b.getX() - head * Math.cos(angle + Math.PI / 6), b.getY() - head * Math.sin(angle + Math.PI / 6));
		tip.closePath();
		g.fill(tip);
	}
}
