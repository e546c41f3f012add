package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

/** The result of a render: the colour image, a second image (depth or transparency), the file and how it ended. */
public final class RenderResult {

	/**
	 * Not final: setImage can replace the image, while the other fields stay fixed.
	 */
	private BufferedImage image;
	private final BufferedImage secondaryImage;
	private final Path file;
	private final PublishResult status;

	public RenderResult(BufferedImage image, BufferedImage secondaryImage, Path file, PublishResult status) {
		this.image = image;
		this.secondaryImage = secondaryImage;
		this.file = file;
		this.status = status;
	}

	/** A result without images. */
	public static RenderResult of(PublishResult status) {
		return new RenderResult(null, null, null, status);
	}

	/** A render that failed (or stopped) at the given step. */
	public static RenderResult failed(PublishResult status) {
		// Same as of(status): no images and no file.
		return of(status);
	}

	/** The same images with another status. */
	public RenderResult withStatus(PublishResult status) {
		// A new result holding the same image objects; this one keeps its status.
		return new RenderResult(image, secondaryImage, file, status);
	}

	public RenderResult withResult(PublishResult status) {
		return withStatus(status);
	}

	public PublishResult getStatus() {
		return status;
	}

	public boolean isSuccess() {
		return status == PublishResult.SUCCESS;
	}

	/** Whether there is an image to render into. */
	public boolean isReady() {
		// Checks only the colour image; the second image may still be null.
		return image != null;
	}

	public BufferedImage getImage() {
		return image;
	}

	/** Puts another image (one read from a file) in the result. */
	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** Whether the render succeeded (as {@link #isSuccess()}). */
	public boolean isSuccessful() {
		return isSuccess();
	}

	public BufferedImage getSecondaryImage() {
		return secondaryImage;
	}

	public Path getFile() {
		return file;
	}

	/** The size of the image (0 x 0 without one). */
	public Dimension getSize() {
		// Without an image the size is 0 x 0, never null.
		return image == null ? new Dimension() : new Dimension(image.getWidth(), image.getHeight());
	}
}
