package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/** A view of items that scrolls, filtered by a filter bar. */
public class ScrollableView extends JPanel implements Scrollable, FilterListener {
    private static final long serialVersionUID = 1L;

    /** The filter values that a new filter bar of the view starts with: none selected. */
    public static final String[] DEFAULT_MODE = null;

    private FilterPanel filterPanel;

    private boolean horizontalScroll;

    /** The filter applied now, or null. */
    private ConditionNode condition;

    public void setFilterPanel(FilterPanel panel) {
        filterPanel = panel;
    }

    /** Lets the view be wider than its scroll pane (it then scrolls sideways). */
    public void setHorizontalScrollEnabled(boolean enabled) {
        horizontalScroll = enabled;
        // Revalidated so the scroll pane asks again whether the view tracks its width.
        revalidate();
    }

    /** Brings the view forward: shows it, lays it out again and gives it the focus. */
    public void bringForward() {
        setVisible(true);
        refresh();
        requestFocusInWindow();
    }

    /** Lays the view out and paints it again. */
    public void refresh() {
        revalidate();
        repaint();
    }

    @Override
    public void filtersApplied(FilterEvent event) {
        condition = event.getCondition();
        refresh();
    }

    @Override
    public void filtersCleared(FilterEvent event) {
        condition = null;
        refresh();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        // A fixed 16-pixel step for each arrow click, in either direction and orientation.
        return 16;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        // A block step moves one whole visible page.
        return orientation == javax.swing.SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        // Tracking the width fits the view to the pane's width, so it scrolls sideways only when
        // enabled.
        return !horizontalScroll;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Never stretched to the pane's height, so a taller view scrolls vertically.
        return false;
    }

    /**
     * Hands a view event to {@code target}, or, without one, to every other view of the source's window
     * that follows view events ({@link ActionMarker}).
     */
    public static void dispatchEvent(ChangeEvent2 event, java.awt.Component source, ActionMarker target, Object context) {
        // A given target alone gets the event; the window is not searched.
        if (target != null) {
            target.handleEvent(event);
            return;
        }
        // Without a source or a window, no view is told.
        java.awt.Window window = source == null ? null : javax.swing.SwingUtilities.getWindowAncestor(source);
        if (window != null) {
            dispatchTo(window, event, source);
        }
    }

    private static void dispatchTo(java.awt.Container container, ChangeEvent2 event, java.awt.Component source) {
        for (java.awt.Component c : container.getComponents()) {
            // The source is skipped, so it never gets its own event; the search goes into every
            // container, markers included.
            if (c != source && c instanceof ActionMarker marker) {
                marker.handleEvent(event);
            }
            if (c instanceof java.awt.Container inner) {
                dispatchTo(inner, event, source);
            }
        }
    }
}
