package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import geometry.Vector2;

/** Draws the forward mark of a panorama over its preview: a cross at the centre point, in image pixels. */
public class OverlayPainter {

	private final BufferedImage image;
	private Vector2 center;

	public OverlayPainter(BufferedImage image) {
		this.image = image;
	}

	public Vector2 getCenter() {
		return center;
	}

	public void setCenter(Vector2 center) {
		this.center = center;
	}

	/** Draws the mark; {@code scale} and the offsets place image pixels on the component. */
	public void paint(Graphics2D g, double scale, int offsetX, int offsetY) {
		if (center == null) {
			return;
		}
		// Image pixels map to the component as offset + round(pixel * scale): centre x 100 at
		// scale 0.5 and offset 10 lands on 60.
		int x = offsetX + (int) Math.round(center.x * scale);
		int y = offsetY + (int) Math.round(center.y * scale);
		// The vertical line runs the full scaled image height from the top offset.
		int h = (int) Math.round(image.getHeight() * scale);
		g.setColor(Color.RED);
		g.setStroke(new BasicStroke(2f));
		g.drawLine(x, offsetY, x, offsetY + h);
		// The horizontal stroke is 16 pixels wide, centred on the mark.
		g.drawLine(x - 8, y, x + 8, y);
	}
}
