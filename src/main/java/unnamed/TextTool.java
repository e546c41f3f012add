/*
 * Places a text annotation on a captured image. A click sets the anchor point, and release pins
 * the end to that same point. handleKeyEvent then builds the text until Enter completes it;
 * setText places finished text directly. draw renders the text while editing, or once it is
 * complete, at the anchor transformed to view coordinates, with its font scaled by the view's zoom
 * and the given opacity.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/** A text placed where the pointer is clicked and typed on the keyboard; Enter ends it. */
public class TextTool extends AnnotationTool {

	private final StringBuilder text = new StringBuilder();
	private Color foreground;
	private Color background;
	private final int fontSize;
	private int alpha = 255;

	public TextTool(CaptureDialog dialog) {
		super(dialog);
		this.foreground = strokeColor;
		this.background = fillColor;
		this.fontSize = dialog.getFontSize();
	}

	@Override
	public ToolType getType() {
		return ToolType.TEXTS;
	}

	@Override
	public int getCursorType() {
		return Cursor.TEXT_CURSOR;
	}

	/** Sets a finished text at a point of the image. */
	public void setText(String value, Point2D at, Color foreground, Color background) {
		text.setLength(0);
		text.append(value);
		this.foreground = foreground;
		this.background = background;
		start = at;
		end = at;
		setComplete();
	}

	public String getText() {
		return text.toString();
	}

	/** The opacity, 0 to 255. */
	public void setAlpha(int alpha) {
		// Out-of-range values are clamped: 300 becomes 255 and -5 becomes 0.
		this.alpha = Math.max(0, Math.min(255, alpha));
	}

	@Override
	public void release(Point2D p) {
		if (start != null) {
			// A text has no drag extent, so its end always equals its anchor.
			end = start;
		}
	}

	/** Types into the text: characters are added, Backspace removes one, Enter ends the text. */
	public boolean handleKeyEvent(KeyEvent event) {
		// Keys before the first click, or after the text is complete, are not consumed.
		if (start == null || isComplete()) {
			return false;
		}
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			setComplete();
		} else if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (text.length() > 0) {
				text.setLength(text.length() - 1);
			}
		} else if (event.getKeyChar() != KeyEvent.CHAR_UNDEFINED && !Character.isISOControl(event.getKeyChar())) {
			text.append(event.getKeyChar());
		} else {
			// Control characters other than Enter and Backspace, and keys with no character such
			// as Shift, return false and stay with other handlers.
			return false;
		}
		dialog.repaint();
		return true;
	}

	@Override
	public void draw(Graphics g, AffineTransform transform, boolean editing) {
		if (start == null || (!isComplete() && !editing)) {
			return;
		}
		// Working on a copy keeps the composite and font from leaking into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha / 255f));
		// For example, fontSize 12 at a zoom of 2 draws at 24 points. Math.abs keeps a mirrored
		// transform from giving a negative size.
		g2.setFont(g2.getFont().deriveFont(Font.PLAIN, (float) (fontSize * Math.abs(transform.getScaleX()))));
		drawShape(g2, transform.transform(start, null), null);
		g2.dispose();
	}

	@Override
	protected void drawShape(Graphics2D g, Point2D a, Point2D b) {
		FontMetrics fm = g.getFontMetrics();
		String s = text.toString();
		int x = (int) a.getX();
		int y = (int) a.getY();
		if (background != null) {
			g.setColor(background);
			// The box is 4 pixels wider than the text, leaving 2 pixels on each side, and is as
			// tall as one line.
			g.fillRect(x, y, fm.stringWidth(s) + 4, fm.getHeight());
		}
		g.setColor(foreground);
		// The baseline sits at y plus the ascent, so the anchor is the top-left corner of the
		// text.
		g.drawString(s, x + 2, y + fm.getAscent());
	}
}
