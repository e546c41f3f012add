package unnamed;

import app.image.ImageSize;

/** The limits of imported images. */
public final class ImageLimits {

	private ImageLimits() {
	}

	/** The width from which an imported panorama counts as UHD (the 8K width). */
	public static int getMinimumWidth() {
		// Read from ImageSize on every call rather than kept here.
		return ImageSize._8K.getWidth();
	}
}
