package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

import geometry.Point32;

/**
 * A small viewer of a dataset: it shows which dataset it displays, looked at from its camera at a scale, and
 * the item selected in it.
 */
public class WindowCaptureSource extends CaptureSource implements ChangeListener2 {
    private static final long serialVersionUID = 1L;

    /** The viewer's camera: the point it looks at. */
    public static class Camera extends ViewCamera {
        private final Point32 center = new Point32();

        /** Looks at the origin again. */
        public void reset() {
            // Resetting does not repaint the viewer.
            center.set(0, 0, 0);
        }

        /** The point looked at, written into the given point (or a new one). */
        public Point32 getCenter(Point32 into) {
            // A point passed in is filled and returned, so the centre field itself is never handed
            // out; null gets a new point.
            Point32 result = into != null ? into : new Point32();
            result.set(center);
            return result;
        }

        void lookAt(Point32 point) {
            center.set(point);
        }
    }

    private final EventBus site;
    private final LayoutMode layout;
    private final Camera camera = new Camera();
    private String caption;
    private String category;
    private boolean linked;
    private Dataset displayed;
    /**
     * -1 means no item is selected.
     */
    private int selectedItem = -1;
    private float scale = 1.0f;

    public WindowCaptureSource(EventBus site, LayoutMode layout, String caption) {
        this.site = site;
        this.layout = layout;
        this.caption = caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
        repaint();
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Camera getCamera() {
        return camera;
    }

    /** Whether the viewer follows the views it is linked with. */
    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    /** Shows a dataset, looking at the centre if one is given. */
    public void display(Dataset dataset, Point32 center, Entity entity) {
        displayed = dataset;
        // A null centre keeps the camera where it was. The selected item is kept either way.
        if (center != null) {
            camera.lookAt(center);
        }
        repaint();
    }

    public Dataset getDisplayedNode() {
        return displayed;
    }

    /** Shows nothing. */
    public void clearDisplay() {
        displayed = null;
        // Clearing also drops the selection, which display does not.
        selectedItem = -1;
        repaint();
    }

    /** Looks at a point; a scale above 0 is taken as the new scale. */
    public void centerOn(Point32 point, Entity entity, double newScale) {
        camera.lookAt(point);
        // A scale of 0 or below keeps the current scale. The double is narrowed to float.
        if (newScale > 0) {
            scale = (float) newScale;
        }
        repaint();
    }

    /** Brings the view forward: shows it and gives it the focus. */
    public void i() {
        setVisible(true);
        requestFocusInWindow();
    }

    /** Looks at a point at a scale. */
    public void zoomTo(Point32 point, Entity entity, float newScale) {
        // A scale of 0 or below keeps the current scale here too.
        centerOn(point, entity, newScale);
    }

    public float getScale() {
        return scale;
    }

    /** Selects an item of the displayed dataset (-1 for none). */
    public void selectItem(int index) {
        selectedItem = index;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The dataset's label takes the place of the caption; if the chosen text is null, nothing
        // is drawn.
        String text = displayed != null ? displayed.getLabel() : caption;
        if (text != null) {
            // The baseline sits at the ascent plus 2, so the text's top is 2 px below the top
            // edge, 4 px in from the left.
            g.drawString(text, 4, g.getFontMetrics().getAscent() + 2);
        }
    }

    /** The frame the viewer is shown in (the shared hidden frame while it is in none). */
    public java.awt.Frame getWindowInfo() {
        return javax.swing.JOptionPane.getFrameForComponent(this);
    }

    /** The dataset the viewer shows. */
    @Override
    public Dataset getDataset() {
        return getDisplayedNode();
    }

    /** The label settings of the dataset shown, or null while none is. */
    public Settings getOverlay() {
        return displayed == null ? null : displayed.getSettings();
    }

    /** Draws the viewer again with the settings as they are now. */
    public void refresh() {
        // Revalidated before the repaint, so the layout is redone for the new settings.
        revalidate();
        repaint();
    }
}
