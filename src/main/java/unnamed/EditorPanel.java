package unnamed;

/** The editor that a view opens on a dataset: it draws the dataset in its own viewer (its canvas). */
public class EditorPanel {

    /**
     * Set once at construction; the panel never switches to another viewer.
     */
    private final WindowCaptureSource canvas;

    public EditorPanel(WindowCaptureSource canvas) {
        this.canvas = canvas;
    }

    public WindowCaptureSource getCanvas() {
        return canvas;
    }

}
