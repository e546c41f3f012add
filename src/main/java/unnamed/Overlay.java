package unnamed;

import java.awt.Graphics2D;

/** Something drawn over the views, such as a label. */
public abstract class Overlay {

	/** Draws the overlay on a view of the given size. */
	public abstract void paint(Graphics2D g, int width, int height);
}
