package unnamed;

/** The scene a renderer loads: its view, whose camera names the kernel type the scene was made for. */
public class SceneModel {

	/** The scene of the model. */
	public static class Scene {
		/**
		 * Final, so a scene's view is never replaced; only its camera changes.
		 */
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

	/** The document of the scene's items, or null. */
	private Document3 document;

	/** Whether the scene is drawn in one colour (selections are then not coloured). */
	private boolean monochrome;

	/** The box round the items selected. */
	private Group2 bounds = new Group2();

	/** The items selected in the scene. */
	private final java.util.Set<Object> selected = new java.util.LinkedHashSet<>();

	public Document3 getDocument() {
		return document;
	}

	public void setDocument(Document3 document) {
		this.document = document;
	}

	public boolean isMonochrome() {
		return monochrome;
	}

	public void setMonochrome(boolean monochrome) {
		this.monochrome = monochrome;
	}

	public Group2 getBounds() {
		return bounds;
	}

	public void setBounds(Group2 bounds) {
		this.bounds = bounds;
	}

	/** Adds the items to the selection. */
	public void select(java.util.Collection<?> items) {
		// Keeps the order of first selection; an item already selected is not added twice.
		selected.addAll(items);
	}

	public java.util.Set<Object> getSelected() {
		// Read-only, but it still shows later selections.
		return java.util.Collections.unmodifiableSet(selected);
	}

	public Scene getScene() {
		return scene;
	}
}
