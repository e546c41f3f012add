package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/** A panorama item of the scene: the image files it groups, and the one shown first. */
public class ImageSet extends ClassKind {

	private final List<Path> imagePaths = new ArrayList<>();
	private int currentIndex;

	/** The paths of the set's images, in their order. */
	public List<Path> getImagePaths() {
		return Collections.unmodifiableList(imagePaths);
	}

	/** The index of the image shown first, or -1 when the set is empty. */
	public int getCurrentIndex() {
		// -1 when empty, even though the field itself stays at 0 or more.
		return imagePaths.isEmpty() ? -1 : currentIndex;
	}

	/**
	 * Adds an image file to the set.
	 *
	 * @param select whether the new image becomes the current one
	 * @param notify whether the views are told of the change
	 */
	public void addImage(Path path, boolean select, boolean notify) {
		imagePaths.add(path);
		if (select) {
			// The appended image is last, at index size - 1.
			currentIndex = imagePaths.size() - 1;
		}
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/** Removes the image at {@code index}; the views are told when {@code notify} is set. */
	public void removeImage(int index, boolean notify) {
		// An index out of range throws from the list before anything else changes.
		imagePaths.remove(index);
		// Keeps the same image current where it still exists. With [a,b,c] and current 2, removing
		// 0 makes current 1 (still c). Removing the current image 2 moves current to 1. Removing
		// the only image leaves 0, which getCurrentIndex reports as -1.
		if (currentIndex >= imagePaths.size() || currentIndex > index) {
			currentIndex = Math.max(0, currentIndex - 1);
		}
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/** Reads one of the set's image files; null when it can't be read. */
	public BufferedImage loadImage(Path path) {
		try {
			// ImageIO.read also gives null for a format it cannot read, without throwing.
			return ImageIO.read(path.toFile());
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
	}

	private Workspace workspace;
	private Context2 context;
	private geometry.Vector3 placement;
	private Document2 anchor;

	/**
	 * Leaves the workspace and context null.
	 */
	public ImageSet() {
	}

	/** A new image set of the workspace, placed in the context. */
	public ImageSet(Workspace workspace, Context2 context) {
		this.workspace = workspace;
		this.context = context;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** The context the set is placed in (its {@link #getContext()} is its element's entity). */
	public Context2 getPlacementContext() {
		return context;
	}

	/** Places the set at the offset (in its context's axes), next to the anchor document. */
	public void setPlacement(geometry.Vector3 offset, Document2 anchor, boolean notify) {
		// Stored as given, without a copy.
		this.placement = offset;
		this.anchor = anchor;
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	public geometry.Vector3 getPlacement() {
		return placement;
	}

	public Document2 getAnchor() {
		return anchor;
	}
}
