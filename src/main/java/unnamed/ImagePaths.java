package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The files a tile's image may be in, the preferred first. */
public class ImagePaths {

	private final List<Path> paths;

	public ImagePaths(List<Path> paths) {
		// At least one path, so pick always has a file to fall back to.
		if (paths.isEmpty()) {
			throw new IllegalArgumentException("no image path");
		}
		// An immutable copy; List.copyOf also throws on null elements.
		this.paths = List.copyOf(paths);
	}

	public List<Path> getPaths() {
		return paths;
	}

	/** The first of the files that exists, else the preferred one. */
	public Path pick() {
		for (Path path : paths) {
			if (Files.isRegularFile(path)) {
				return path;
			}
		}
		// The preferred path is returned even when no file exists, so callers must handle a
		// missing file.
		return paths.get(0);
	}
}
