package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** An image taken for a point of interest: its file, until it is published or released. */
public class ImageRecord {

	private final Path file;
	private boolean released;

	public ImageRecord(Path file) {
		this.file = file;
	}

	public Path getFile() {
		return file;
	}

	/** The name of the record's image, without its folder. */
	public String getSourceName() {
		return file.getFileName().toString();
	}

	/**
	 * Lets the record go: its file is deleted if {@code deleteFile}; the registry is told if {@code notify}.
	 */
	public void release(boolean notify, boolean deleteFile) {
		// Marked released first, so the record counts as released even when deleting fails.
		released = true;
		if (deleteFile) {
			try {
				// A missing file is not an error; other I/O failures are only logged.
				Files.deleteIfExists(file);
			} catch (java.io.IOException e) {
				Log.logger.error(Log.describe(e));
			}
		}
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	public boolean isReleased() {
		return released;
	}
}
