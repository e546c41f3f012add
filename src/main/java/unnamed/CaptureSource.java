package unnamed;

import java.awt.Color;

import javax.swing.JPanel;

import geometry.Point32;

/**
 * A view that can be captured: the base panel of the 2D and 3D viewers, holding the view's Java3D scene.
 * {@code active} is kept with the graphics settings.
 */
public class CaptureSource extends JPanel {
    private static final long serialVersionUID = 1L;

    public static boolean active;

    /** The view's scene, made on first use */
    private Scene3D scene;

    private static volatile int[] stateFlags;

    private final ViewType viewType;
    /** The camera: where it is, where it looks (yaw and pitch in degrees), its projection and zoom */
    private final Point32 eye = new Point32();
    private double yaw;
    private double pitch;
    private Projection projection = Projection.PERSPECTIVE;
    private double zoom = 1.0;
    /** The length of one camera step */
    private double stepLength = 1.0;
    private boolean modeOn;
    private Color borderColor = Color.GRAY;
    private ViewToolbar toolbar;

    protected CaptureSource() {
        this(ViewType.UNKNOWN);
    }

    protected CaptureSource(ViewType viewType) {
        this.viewType = viewType;
    }

    /** The shared state flags of the views (as {@link #getStateFlags}). */
    public static int[] flags() {
        return getStateFlags();
    }

    /** The shared state flags of the views, set up on first use. */
    public static int[] getStateFlags() {
        if (stateFlags == null) {
            stateFlags = new int[0];
        }
        return stateFlags;
    }

    public ViewType getViewType() {
        return viewType;
    }

    /** Whether the view's own mode (walking, measuring, ...) is on. */
    public boolean isActive() {
        return modeOn;
    }

    public void setActive(boolean active) {
        this.modeOn = active;
        repaint();
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    public Projection getProjection() {
        return projection;
    }

    public void setProjection(Projection projection) {
        this.projection = projection;
        repaint();
    }

    /** Turns the camera to look in {@code direction}. */
    public void setViewDirection(ViewDirection direction) {
        yaw = direction.getYaw();
        pitch = direction.getPitch();
        repaint();
    }

    public double getYaw() {
        return yaw;
    }

    public double getPitch() {
        return pitch;
    }

    /** The view's camera, as it is now. */
    public ViewCamera getCamera() {
        double a = Math.toRadians(yaw);
        double p = Math.toRadians(pitch);
        Point32 target = new Point32(eye.x - Math.sin(a) * Math.cos(p), eye.y + Math.sin(p), eye.z - Math.cos(a) * Math.cos(p));
        return new ViewCamera(eye, target);
    }

    /** Where the camera is. */
    public Point32 getEye() {
        return new Point32(eye);
    }

    /**
     * Moves the camera by steps: {@code side} to the right, {@code up} upwards and {@code ahead} in the
     * direction it looks (on the ground plane; y points up).
     */
    public void move(int side, int up, int ahead) {
        double a = Math.toRadians(yaw);
        double aheadX = -Math.sin(a);
        double aheadZ = -Math.cos(a);
        eye.x += stepLength * (ahead * aheadX - side * aheadZ);
        eye.z += stepLength * (ahead * aheadZ + side * aheadX);
        eye.y += stepLength * up;
        repaint();
    }

    public double getZoom() {
        return zoom;
    }

    public void zoomIn() {
        zoom *= 1.25;
        repaint();
    }

    public void zoomOut() {
        zoom /= 1.25;
        repaint();
    }

    /** A view shown in a window can be recorded and captured. */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!AppContext4.getInstance().getSources().contains(this)) {
            AppContext4.getInstance().getSources().add(this);
        }
    }

    @Override
    public void removeNotify() {
        AppContext4.getInstance().getSources().remove(this);
        super.removeNotify();
    }

    /** Shows or hides the view's navigation toolbar, made when first shown. */
    public void setToolbarVisible(boolean visible) {
        if (visible && toolbar == null) {
            toolbar = new ViewToolbar(javax.swing.BoxLayout.X_AXIS, EventBus.getInstance(), this);
            if (getLayout() instanceof java.awt.BorderLayout) {
                add(toolbar, java.awt.BorderLayout.NORTH);
            } else {
                add(toolbar);
            }
        }
        if (toolbar != null) {
            toolbar.setVisible(visible);
        }
    }

    /** The view's navigation toolbar, or null while it was never shown. */
    public ViewToolbar getToolbar() {
        return toolbar;
    }

    /** Puts the camera back at the origin, looking ahead, unzoomed. */
    public void resetView() {
        eye.set(0, 0, 0);
        yaw = 0;
        pitch = 0;
        zoom = 1.0;
        repaint();
    }

    /** The part of the screen that a capture of this view takes. */
    public CaptureTarget getCaptureTarget() {
        return new CaptureTarget(this);
    }

    /** The view's Java3D scene. */
    public Scene3D ck() {
        if (scene == null) {
            scene = new Scene3D();
        }
        return scene;
    }

    /** The tool tip popup of a view that shows a listing, while one is shown. */
    private static javax.swing.Popup listingPopup;
    private static java.awt.Rectangle listingBounds;

    /**
     * Shows the items of a listing as a tool tip popup of the view, just below and right of the point
     * (x, y) of the view; it replaces the popup shown before.
     */
    public static void showAt(ItemGroup listing, java.awt.Component view, int x, int y) {
        hideAt(Float.MAX_VALUE, Float.MAX_VALUE);
        if (listing == null || !listing.hasItems() || !view.isShowing()) {
            return;
        }
        JPanel content = new JPanel();
        content.setLayout(new javax.swing.BoxLayout(content, javax.swing.BoxLayout.Y_AXIS));
        content.setBorder(javax.swing.BorderFactory.createLineBorder(Color.DARK_GRAY));
        for (MenuItem item : listing.getItems()) {
            content.add(item.createComponent());
        }
        java.awt.Point screen = new java.awt.Point(x + 12, y + 12);
        javax.swing.SwingUtilities.convertPointToScreen(screen, view);
        listingPopup = javax.swing.PopupFactory.getSharedInstance().getPopup(view, content, screen.x, screen.y);
        listingBounds = new java.awt.Rectangle(screen, content.getPreferredSize());
        listingPopup.show();
    }

    /** Hides the listing popup unless the screen point (the mouse) is on it. */
    public static void hideAt(float screenX, float screenY) {
        if (listingPopup != null && (listingBounds == null || !listingBounds.contains(screenX, screenY))) {
            listingPopup.hide();
            listingPopup = null;
            listingBounds = null;
        }
    }
}
