package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/** A rectangle between where the pointer is pressed and where it is released, filled and outlined. */
public class RectangleTool extends AnnotationTool {

	public RectangleTool(CaptureDialog dialog) {
		super(dialog);
	}

	@Override
	public ToolType getType() {
		return ToolType.RECTANGLES;
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		Rectangle2D.Double r = new Rectangle2D.Double();
		// setFrameFromDiagonal orders the corners, so a drag in any direction gives a non-negative
		// width and height.
		r.setFrameFromDiagonal(a, b);
		g.setColor(fillColor);
		g.fill(r);
		// The fill is drawn first, so the outline stays on top of it.
		g.setColor(strokeColor);
		g.draw(r);
	}
}
