package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * One annotation drawn on a capture: it takes the dialog's colours and width when made, then its points
 * from the pointer (in image coordinates): pressed at the start, dragged and released at the end.
 */
public abstract class AnnotationTool {

	protected final CaptureDialog dialog;
	protected final Color strokeColor;
	protected final Color fillColor;
	protected final int strokeWidth;
	protected Point2D start;
	protected Point2D end;
	private boolean complete;

	protected AnnotationTool(CaptureDialog dialog) {
		this.dialog = dialog;
		// The colours and width are read once here, so later changes in the dialog do not restyle
		// this annotation.
		this.strokeColor = dialog.getStrokeColor();
		this.fillColor = dialog.getFillColor();
		this.strokeWidth = dialog.getStrokeWidth();
	}

	public abstract ToolType getType();

	/** Draws the annotation from its two points. */
	protected abstract void drawShape(Graphics2D g, Point2D a, Point2D b);

	public boolean isComplete() {
		return complete;
	}

	protected void setComplete() {
		complete = true;
	}

	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}

	public void press(Point2D p) {
		start = p;
		end = p;
	}

	public void drag(Point2D p) {
		// A drag or release before any press is ignored, so start and end are either both null or
		// both set.
		if (start != null) {
			end = p;
		}
	}

	public void release(Point2D p) {
		if (start != null) {
			end = p;
			setComplete();
		}
	}

	/**
	 * Draws the annotation through {@code transform} (image to screen).
	 *
	 * @param editing whether it is drawn on screen while being edited
	 */
	public void draw(Graphics g, AffineTransform transform, boolean editing) {
		// An unfinished annotation is drawn only while editing, and one that was never pressed is
		// not drawn at all.
		if (start == null || (!complete && !editing)) {
			return;
		}
		// The hint and stroke are set on a copy, so they stay off the caller's graphics; the copy
		// is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The width is in image units and is scaled by the zoom, so width 5 at scale 2 draws 10
		// pixels; abs keeps a flipped transform from giving a negative width.
		g2.setStroke(new BasicStroke((float) (strokeWidth * Math.abs(transform.getScaleX()))));
		drawShape(g2, transform.transform(start, null), transform.transform(end, null));
		g2.dispose();
	}
}
