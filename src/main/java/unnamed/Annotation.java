package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/** A text drawn over the views at a position (in pixels from the top left corner). */
public class Annotation extends Overlay {

	private final String text;
	private final int x;
	private final int y;
	private Color color = Color.BLACK;

	public Annotation(String text, int x, int y) {
		this.text = text;
		this.x = x;
		this.y = y;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public String getText() {
		return text;
	}

	@Override
	public void paint(Graphics2D g, int width, int height) {
		g.setColor(color);
		// drawString places the baseline at the given y, so adding the ascent puts the top of the
		// text at y instead of above it.
		g.drawString(text, x, y + g.getFontMetrics().getAscent());
	}
}
