package unnamed;

import java.nio.file.Path;

/** The folder the user works in, and where the files of the entities are kept. */
public class Workspace {

	private final Path path;

	public Workspace(Path path) {
		this.path = path;
	}

	public Path getPath() {
		return path;
	}

	/** The path last chosen in the workspace (its own folder until one is chosen). */
	private Path lastPath;

	public Path getLastPath() {
		return lastPath != null ? lastPath : path;
	}

	public void setLastPath(Path lastPath) {
		this.lastPath = lastPath;
	}

	/** Where the entities' files lie. */
	public AppBase getPaths() {
		return AppBase.getInstance();
	}
}
