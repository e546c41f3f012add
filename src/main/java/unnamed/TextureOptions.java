package unnamed;

import java.awt.image.BufferedImage;
import java.util.List;

import app.image.Shader;

/**
 * How an image (a sign's or a surface's picture) is laid on a panel: its scale and offset, which side it is
 * aligned to, its mode, shader and text options; and the fits of a panel to its image.
 */
public class TextureOptions {

	private double scaleX = 1, scaleY = 1, offsetX, offsetY;
	public boolean alignToWidth;
	public boolean alignToHeight;
	/** How the image is laid: 2 stretched over the panel, 3 tiled at its scale. */
	public int mode;
	public Shader shader = Shader.STANDARD;
	/** Whether the layout is locked, and the rotation of the image (degrees). */
	public boolean locked;
	public double rotation;
	/** Whether the text has a shadow, and the text's level, weight and count of lines. */
	public boolean shadow;
	public int level;
	public double weight;
	public int count;

	public void setScaleX(double scaleX) {
		this.scaleX = scaleX;
	}

	public void setScaleY(double scaleY) {
		this.scaleY = scaleY;
	}

	public void setOffsetX(double offsetX) {
		this.offsetX = offsetX;
	}

	public void setOffsetY(double offsetY) {
		this.offsetY = offsetY;
	}

	/**
	 * Moves the points along the fit direction onto the plane through the origin with the normal {@code direction}
	 * (points on a plane parallel to it keep their side lengths, {@code side1} and {@code side2}).
	 */
	public static void projectCorners(geometry.Vector3 direction, geometry.Point32 origin, geometry.Vector3 fitDirection,
			List<geometry.Point3f> points, double side1, double side2) {
		// A point whose projection is null is left where it is.
		for (geometry.Point3f p : points) {
			geometry.Point32 q = MathUtil.projectOntoPlane(origin, direction, p, fitDirection);
			if (q != null) {
				p.set(q);
			}
		}
	}

	/**
	 * Fits the panel to its image: finds the image's content (its pixels that are not transparent) at
	 * {@code scale} metres a pixel, and when its half extents lie within {@code outer} (and outside {@code inner},
	 * the border of a sign, when given) by the tolerance and the panel faces as the fit frame does, moves the points
	 * in the panel's plane so that the content is centred on the panel. False when it does not fit.
	 */
	public static boolean fitToImage(BufferedImage image, double scale, Frame3 fitFrame, double tolerance,
			Frame3 panelFrame, List<geometry.Point3f> points, double width, double height, geometry.Point2 outer,
			geometry.Point2 inner) {
		// maxX stays -1 until a pixel with non-zero alpha is found, which is how an image with no
		// content is told apart below.
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = -1, maxY = -1;
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// The top 8 bits of a default ARGB value are its alpha, and any non-zero alpha
				// counts as content.
				if ((image.getRGB(x, y) >>> 24) != 0) {
					minX = Math.min(minX, x);
					maxX = Math.max(maxX, x);
					minY = Math.min(minY, y);
					maxY = Math.max(maxY, y);
				}
			}
		}
		// No content, or a panel not aligned with the fit frame, gives no fit and leaves the
		// points untouched.
		if (maxX < 0 || !panelFrame.isAligned(fitFrame, tolerance, Double.MAX_VALUE)) {
			return false;
		}
		// Pixel counts are inclusive: content in columns 10 to 29 is 20 pixels wide, so at 0.01 m
		// a pixel halfX is 0.1.
		double halfX = 0.5 * (maxX - minX + 1) * scale, halfY = 0.5 * (maxY - minY + 1) * scale;
		// Too big in either axis fails; with a border given, too small fails only when both axes
		// are inside the inner bounds.
		if (halfX > outer.x + tolerance || halfY > outer.y + tolerance
				|| inner != null && halfX < inner.x - tolerance && halfY < inner.y - tolerance) {
			return false;
		}
		// This is the offset of the content's centre from the image's centre in metres. Example:
		// width 100 and content 10 to 29 give 20 - 50, so cx = -30 * scale. y is flipped because
		// image rows grow downwards.
		double cx = (0.5 * (minX + maxX + 1) - 0.5 * image.getWidth()) * scale;
		double cy = (0.5 * image.getHeight() - 0.5 * (minY + maxY + 1)) * scale;
		// Moving the points by the negative offset, turned into the panel's frame, brings the
		// content's centre to the panel's centre.
		geometry.Vector3 shift = panelFrame.toGlobalVector(-cx, -cy, 0);
		for (geometry.Point3f p : points) {
			// Each sum is taken in double and then narrowed to float.
			p.set((float) (p.x + shift.x), (float) (p.y + shift.y), (float) (p.z + shift.z));
		}
		return true;
	}
}
