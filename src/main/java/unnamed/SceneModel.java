package unnamed;

/** The scene a renderer loads: its view, whose camera names the kernel type the scene was made for. */
public class SceneModel {

	/** The scene of the model. */
	public static class Scene {
		private final View view = new View();

		public View getView() {
			return view;
		}
	}

	/** The view of a scene. */
	public static class View {
		private ConnectionSettings camera;

		public ConnectionSettings getCamera() {
			return camera;
		}

		public void setCamera(ConnectionSettings camera) {
			this.camera = camera;
		}
	}

	private final Scene scene = new Scene();

	public Scene getScene() {
		return scene;
	}
}
