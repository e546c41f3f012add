package unnamed;

/** The overlay of a project in the 3D views, with the loader of the project's data. */
public class ProjectOverlay {

	private final ProjectLoader projectLoader;

	public ProjectOverlay(ProjectLoader projectLoader) {
		// Set once and never replaced.
		this.projectLoader = projectLoader;
	}

	public ProjectLoader getProjectLoader() {
		return projectLoader;
	}
}
