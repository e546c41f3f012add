package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import geometry.Vector2;

/**
 * The mouse of the import dialog's preview: a click or drag at a column of the panorama turns the image so that
 * the column faces forward (the rotation runs 0 to 2 pi across the image), and marks the column on the overlay.
 */
class ImageMouseHandler extends MouseAdapter {

	private final ImageImportDialog dialog;
	private final BufferedImage image;

	ImageMouseHandler(ImageImportDialog dialog, BufferedImage image) {
		this.dialog = dialog;
		this.image = image;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		turnTo(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		turnTo(e);
	}

	private void turnTo(MouseEvent e) {
		int width = e.getComponent().getWidth();
		int height = e.getComponent().getHeight();
		// The same fit scale and centring as ImageCanvas paints, so the pointer maps to image
		// pixels.
		double scale = Math.min((double) width / image.getWidth(), (double) height / image.getHeight());
		double left = (width - image.getWidth() * scale) / 2;
		double top = (height - image.getHeight() * scale) / 2;
		// Clamped to the image. An image 2000 wide in a panel 1000 wide has scale 0.5; a click at
		// x 250 gives column 500, so the angle is 2 pi * 500 / 2000 = pi / 2.
		double column = Math.max(0, Math.min(image.getWidth(), (e.getX() - left) / scale));
		double row = Math.max(0, Math.min(image.getHeight(), (e.getY() - top) / scale));
		// The right edge gives 2 pi, the same direction as column 0.
		dialog.rotationAngle = 2 * Math.PI * column / image.getWidth();
		if (dialog.overlay != null) {
			dialog.overlay.setCenter(new Vector2((float) column, (float) row));
		}
		e.getComponent().repaint();
		// Checked after the angle is set, so validation sees the new rotation.
		dialog.validateInputs();
	}
}
