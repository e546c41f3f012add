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
		// Falls back to the workspace folder, which may itself be null.
		return lastPath != null ? lastPath : path;
	}

	public void setLastPath(Path lastPath) {
		this.lastPath = lastPath;
	}

	/** The document open in the workspace (its open form); an empty one until one is set. */
	private DocumentWrapper document = new DocumentWrapper();

	public DocumentWrapper getDocument() {
		return document;
	}

	public void setDocument(DocumentWrapper document) {
		this.document = document;
	}

	/** The viewer that shows the workspace's datasets, once one is set; until then the views' scene viewer. */
	private WindowCaptureSource viewer;

	public WindowCaptureSource getViewer() {
		// A viewer that has been set wins, and the app context is not consulted. Otherwise the
		// scene panel's viewer is used. The result is null when neither exists.
		AppContext3 app = viewer == null ? AppContext3.getInstance() : null;
		Viewer3d views = app != null ? app.remoteService().getViewer3d() : null;
		return views != null && views.getScenePanel() != null ? views.getScenePanel().getViewer() : viewer;
	}

	public void setViewer(WindowCaptureSource viewer) {
		this.viewer = viewer;
	}

	/** Where the entities' files lie. */
	public AppBase getPaths() {
		return AppBase.getInstance();
	}

	/** The running program's workspace. */
	public static Workspace getInstance() {
		// Each call goes through the app context; nothing is kept here.
		return AppContext2.getInstance().getWorkspace();
	}

	/** The workspace's folder for temporary files (the system's while the workspace has no folder). */
	public String getTempDir() {
		// For example, a workspace at /data gives /data/tmp. The folder is not created here.
		return path != null ? path.resolve("tmp").toString() : System.getProperty("java.io.tmpdir");
	}
}
