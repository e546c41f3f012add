package unnamed;

/** The 3D viewer of a window, with the scene panel that shows the selected dataset beside it. */
public class Viewer3d {

    /**
     * Null until a scene panel is set, so callers must check.
     */
    private SceneHtmlPanel scenePanel;

    public SceneHtmlPanel getScenePanel() {
        return scenePanel;
    }

    public void setScenePanel(SceneHtmlPanel scenePanel) {
        this.scenePanel = scenePanel;
    }
}
