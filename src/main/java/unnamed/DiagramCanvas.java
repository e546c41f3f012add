/*
 * Draws the capture dialog's annotations over the fitted image and turns pointer presses, drags
 * and releases into image coordinates for the dialog's current tool. A press sets the dialog's
 * toolPending flag, which gates later drags and releases. Painting stores the current
 * image-to-screen transform on the dialog before drawing each annotation.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * The capture dialog's image with its annotations drawn over it. The pointer draws with the dialog's current
 * tool; a finished annotation starts a new one of the same kind.
 */
public class DiagramCanvas extends ImageCanvas {
	private static final long serialVersionUID = 1L;

	private final CaptureDialog dialog;

	public DiagramCanvas(CaptureDialog dialog, BufferedImage image, String name, String placeholder) {
		super(image, name, placeholder);
		this.dialog = dialog;
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				AnnotationTool tool = dialog.currentTool;
				// Only an unfinished tool takes a press; setting toolPending makes the following
				// drag and release events go to it.
				if (tool != null && !tool.isComplete()) {
					tool.press(toImage(e));
					dialog.toolPending = true;
					repaint();
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				AnnotationTool tool = dialog.currentTool;
				if (tool != null && dialog.toolPending) {
					tool.drag(toImage(e));
					repaint();
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				AnnotationTool tool = dialog.currentTool;
				if (tool != null && dialog.toolPending) {
					tool.release(toImage(e));
					if (tool.isComplete()) {
						dialog.selectTool(tool.getType());
					}
					repaint();
				}
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** The transform from image to screen coordinates, as the image is shown: scaled to fit, centred. */
	AffineTransform imageToScreen() {
		BufferedImage image = getImage();
		AffineTransform t = new AffineTransform();
		if (image == null) {
			return t;
		}
		// The image is scaled to fit and keeps its aspect ratio. For example, a 400x300 canvas and
		// an 800x400 image give a scale of min(0.5, 0.75) = 0.5, a 400x200 image and an offset of
		// (0, 50).
		double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
		t.translate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
		t.scale(scale, scale);
		return t;
	}

	private Point2D toImage(MouseEvent e) {
		try {
			return imageToScreen().inverseTransform(e.getPoint(), null);
		} catch (NoninvertibleTransformException ex) {
			// A zero-size canvas gives a scale of 0, which cannot be inverted, so the raw screen
			// point is used.
			return e.getPoint();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// The dialog keeps the transform from the most recent paint.
		dialog.transform = imageToScreen();
		for (AnnotationTool tool : dialog.annotations) {
			tool.draw(g, dialog.transform, true);
		}
	}
}
