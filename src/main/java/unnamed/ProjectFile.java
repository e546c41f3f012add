package unnamed;

/** A project file handed to the scan view. */
public class ProjectFile {

	private final java.nio.file.Path path;

	public ProjectFile(java.nio.file.Path path) {
		// Kept as given and never changed.
		this.path = path;
	}

	public java.nio.file.Path getPath() {
		return path;
	}
}
