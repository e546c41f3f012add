package widgets;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import unnamed.CaptureSource;
import unnamed.EventType;

/**
 * An overlay panel drawn over a viewer ({@link CaptureSource}): a rounded strip of items (buttons, nested
 * panels) laid out left to right. While active it is drawn over its viewer and takes the viewer's pointer
 * events that fall on it; a nested panel is an item of another and shows while it is enabled.
 */
public abstract class Nullable2 extends JComponent implements Item {
    private static final long serialVersionUID = 1L;

    /** The space round the items */
    protected static final int PADDING = 4;

    /**
     * May be null. Such a panel can never be activated.
     */
    protected final CaptureSource capture;
    protected Paint background;
    protected Paint hover;
    protected Paint border;
    /** Whether the panel puts itself over its viewer as soon as it gets an item */
    protected boolean autoActivate;
    protected final List<Item> items = new ArrayList<>();

    /**
     * True only while the overlay and listener are registered with the viewer.
     */
    private boolean active;
    /** Where the panel was dragged to, from its place */
    private final Point offset = new Point();
    private Point dragStart;
    private Item hovered;

    /**
     * One adapter serves both mouse and motion events. It is registered on the viewer only while
     * the panel is active.
     */
    private final MouseAdapter pointer = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            // Items get the press first. A drag starts only when no item took it and the press
            // lies on the panel.
            if (dispatch(EventType.EVT_TYPE_MOUSE_PRESSED, e)) {
                e.consume();
            } else if (isDraggable() && contains(e)) {
                dragStart = e.getPoint();
                e.consume();
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            // Any release ends a drag, even one outside the panel.
            dragStart = null;
            if (dispatch(EventType.EVT_TYPE_MOUSE_RELEASED, e)) {
                e.consume();
            }
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            if (dragStart != null) {
                // Moves by the step since the last event, then resets dragStart so no step counts
                // twice. For example, a move from (10, 10) to (15, 12) shifts the panel by (5, 2).
                offset.translate(e.getX() - dragStart.x, e.getY() - dragStart.y);
                dragStart = e.getPoint();
                capture.repaint();
                e.consume();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Converts to panel coordinates before the hit test.
            Item item = contains(e) ? itemAt(e.getX() - shape().x, e.getY() - shape().y) : null;
            // Repaints only when the hovered item changes, not on every move.
            if (item != hovered) {
                hovered = item;
                capture.setToolTipText(item == null ? null : item.getTip(0, 0));
                capture.repaint();
            }
        }
    };

    protected Nullable2(CaptureSource capture) {
        this.capture = capture;
    }

    public CaptureSource getCapture() {
        return capture;
    }

    /** Adds an item at the end of the panel. */
    public void add(Item item) {
        items.add(item);
        // Only the first add activates, and only with autoActivate set. Later adds just repaint.
        if (autoActivate && !active) {
            setActive(true);
        }
        if (capture != null) {
            capture.repaint();
        }
    }

    /** Fills the panel's shape with the background. */
    public void setBackground(ImageSize image) {
        // The paint is taken now. Later changes to the ImageSize do not reach this panel.
        background = image.getPaint();
    }

    /** Puts the panel over its viewer (or takes it off). */
    public void setActive(boolean active) {
        // Without a viewer nothing can be attached. A repeated state does nothing, so listeners
        // are never added twice.
        if (capture == null || this.active == active) {
            return;
        }
        this.active = active;
        if (active) {
            capture.addOverlay(this);
            capture.addMouseListener(pointer);
            capture.addMouseMotionListener(pointer);
        } else {
            capture.removeOverlay(this);
            capture.removeMouseListener(pointer);
            capture.removeMouseMotionListener(pointer);
        }
    }

    public boolean isActive() {
        return active;
    }

    /** Whether the panel can be dragged over its viewer. */
    protected boolean isDraggable() {
        return true;
    }

    /** The pointer events (a mask of {@link EventType#mask()}) that the panel takes. */
    protected int getEventType() {
        // Press and release only. Drags and moves go through the adapter directly.
        return EventType.EVT_TYPE_MOUSE_PRESSED.or(new EventType[] {EventType.EVT_TYPE_MOUSE_RELEASED});
    }

    public int getPreferredWidth() {
        // For example, items 24 and 32 wide give 24 + 32 + 8 = 64.
        int width = 2 * PADDING;
        for (Item item : items) {
            width += item.getOrder();
        }
        return width;
    }

    public int getPreferredHeight() {
        int height = 0;
        for (Item item : items) {
            // Hidden items (width 0) do not count, so an empty panel is 8 high.
            if (item.getOrder() > 0) {
                height = Math.max(height, item.getItemHeight());
            }
        }
        return height + 2 * PADDING;
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(getPreferredWidth(), getPreferredHeight());
    }

    /** Where the panel is drawn in a viewer of the given size: the top left corner, moved as dragged. */
    public RoundRectangle2D getShape(Dimension viewport) {
        // The panel sits at the origin moved by the drag offset. 10 is the corner arc.
        return new RoundRectangle2D.Double(offset.x, offset.y, getPreferredWidth(), getPreferredHeight(), 10, 10);
    }

    private Rectangle shape() {
        return getShape(capture.getSize()).getBounds();
    }

    private boolean contains(MouseEvent e) {
        // A disabled panel contains no point, so it is neither dragged nor hovered.
        return isEnabled() && getShape(capture.getSize()).contains(e.getPoint());
    }

    /** Hands a pointer event to the item under it (or to the pressed item); true if one took it. */
    private boolean dispatch(EventType type, MouseEvent e) {
        // Only event kinds in the mask reach the items, and a disabled panel takes none.
        if ((getEventType() & type.mask()) == 0 || !isEnabled()) {
            return false;
        }
        Rectangle bounds = shape();
        // Uses the shape's corner, the same origin paintOverlay draws at.
        boolean taken = handle(type, e.getX() - bounds.x, e.getY() - bounds.y);
        if (taken) {
            capture.repaint();
        }
        return taken;
    }

    private Item itemAt(int x, int y) {
        int left = PADDING;
        for (Item item : items) {
            int width = item.getOrder();
            // Mirrors paintItem's layout: items start PADDING in from the left and top, placed one
            // after another.
            if (width > 0 && x >= left && x < left + width && y >= PADDING && y < PADDING + item.getItemHeight()) {
                return item;
            }
            left += width;
        }
        return null;
    }

    /** Draws the panel over its viewer. */
    public void paintOverlay(Graphics2D g, Dimension viewport) {
        // A disabled panel draws nothing, even while active.
        if (!isEnabled()) {
            return;
        }
        Rectangle bounds = getShape(viewport).getBounds();
        paintItem(g, bounds.x, bounds.y);
    }

    @Override
    public int getOrder() {
        // A disabled nested panel takes no width, so its siblings close up.
        return isEnabled() ? getPreferredWidth() : 0;
    }

    @Override
    public int getItemHeight() {
        return getPreferredHeight();
    }

    @Override
    public void paintItem(Graphics2D g, int x, int y) {
        if (!isEnabled()) {
            return;
        }
        // Same outline as getShape but at (x, y), so a nested panel draws where its parent placed
        // it.
        RoundRectangle2D outline = new RoundRectangle2D.Double(x, y, getPreferredWidth(), getPreferredHeight(), 10, 10);
        if (background != null) {
            g.setPaint(background);
            g.fill(outline);
        }
        if (border != null) {
            g.setPaint(border);
            g.setStroke(new BasicStroke(1f));
            g.draw(outline);
        }
        int left = x + PADDING;
        for (Item item : items) {
            int width = item.getOrder();
            if (width > 0) {
                // The highlight is filled before the item so the item draws on top.
                if (item == hovered && hover != null) {
                    g.setPaint(hover);
                    g.fillRect(left, y + PADDING, width, item.getItemHeight());
                }
                item.paintItem(g, left, y + PADDING);
            }
            left += width;
        }
    }

    @Override
    public boolean handle(EventType type, int x, int y) {
        int left = PADDING;
        boolean taken = false;
        for (Item item : items) {
            int width = item.getOrder();
            if (width > 0) {
                // Every shown item gets the event, not only the one under the point, and each
                // judges its own bounds. |= keeps calling the rest after one takes it.
                taken |= item.handle(type, x - left, y - PADDING);
            }
            left += width;
        }
        return taken;
    }

    @Override
    public String getTip(int x, int y) {
        Item item = itemAt(x, y);
        return item == null ? null : item.getTip(0, 0);
    }
}
