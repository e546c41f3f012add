package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/** An ellipse in the box between where the pointer is pressed and where it is released. */
public class CircleTool extends AnnotationTool {

	public CircleTool(CaptureDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getType() {
		return ToolType.CIRCLES;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		Ellipse2D.Double e = new Ellipse2D.Double();
		// Works from either diagonal, so a drag in any direction gives a positive size.
		e.setFrameFromDiagonal(a, b);
		g.setColor(fillColor);
		g.fill(e);
		// Stroked after filling, so the outline stays on top.
		g.setColor(strokeColor);
		g.draw(e);
	}
}
