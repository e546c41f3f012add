package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPopupMenu;

/**
 * A context menu: its items, the component it belongs to (its invoker) and where it opens. Menu providers
 * receive it to learn where the menu was asked for; {@link #display()} shows it as a popup.
 */
public class MenuContext {

    private Component invoker;
    private Point location;
    private final List<MenuItem> items;

    public MenuContext(Component invoker, MenuItem[] items, Point location) {
        this.invoker = invoker;
        // The array is copied into a growable list because show() may add built entries;
        // Arrays.asList alone is fixed-size.
        this.items = new ArrayList<>(Arrays.asList(items));
        // A copy, so later changes to the caller's point don't move the menu; a null location
        // becomes (0, 0).
        this.location = location == null ? new Point() : new Point(location);
    }

    /** A menu of the items at a point of the invoker, or at a point of the screen when {@code onScreen} is set. */
    public MenuContext(Component invoker, MenuItem[] items, Point location, boolean onScreen) {
        // Without an invoker, display() takes the location as a screen location.
        this(onScreen ? null : invoker, items, location);
    }

    /** Shows the menu (see {@link #display()}). */
    public JPopupMenu open() {
        return display();
    }

    /** The item that the menu is for, or null. */
    private Object selected;

    /**
     * The context menu of an item selected in a view, asked for by a mouse event on the view: it opens where
     * the mouse is; the menu builders fill in the item's entries.
     */
    public MenuContext(Object selected, MouseEvent event, Component invoker) {
        // The event's point is relative to the component the event came from; display() uses it
        // relative to the invoker.
        this(invoker, new MenuItem[0], event.getPoint());
        this.selected = selected;
    }

    /** The context menu of a calendar entry, opened at (x, y) on the invoker. */
    public MenuContext(Component invoker, LeafNode node, int x, int y) {
        this(invoker, new MenuItem[0], new Point(x, y));
        this.selected = node;
    }

    public Object getSelected() {
        return selected;
    }

    /**
     * Shows the menu as a popup (see {@link #display()}); the menu builders first fill in a selected item's entries,
     * or the files table's own. Shows nothing and returns null when there are no entries.
     */
    public JPopupMenu show() {
        // Entries are built only when none exist yet and an item is selected; otherwise the
        // existing items are shown as they are.
        if (items.isEmpty() && selected != null) {
            AppContext app = AppContext.getInstance();
            // A FilesTable invoker gets the project menu whatever is selected; otherwise the type
            // tests run top to bottom and the first match wins.
            List<MenuItem> built = invoker instanceof FilesTable ? MenuBuilders.buildProjectMenu(this, app)
                    : selected instanceof GroupEntry ? MenuBuilders.buildNodeMenu(this, app)
                    : selected instanceof CameraPath ? MenuBuilders.buildFieldMenu(this, app)
                    : selected instanceof ProjectTask ? MenuBuilders.buildMethodMenu(this, app)
                    : selected instanceof LeafNode ? MenuBuilders.buildTypeMenu(this, app) : null;
            if (built != null) {
                items.addAll(built);
            }
        }
        // When nothing was built, no popup is shown and null is returned.
        return items.isEmpty() ? null : display();
    }

    public Component getInvoker() {
        return invoker;
    }

    /** The component the menu was asked for on (its invoker). */
    public Component getSource() {
        return invoker;
    }

    /** The component a menu for {@code item} is opened on: the menu's invoker. */
    public Component sourceOf(Object item) {
        return invoker;
    }

    /** The query a provider's menu hook answers: this context and the provider that asks. */
    public CountedMap collect(Object provider) {
        // A new map on each call, holding this context and the asking provider.
        CountedMap query = new CountedMap();
        query.put("context", this);
        query.put("provider", provider);
        return query;
    }

    public Point getLocation() {
        // A copy, so callers can't move the stored location.
        return new Point(location);
    }

    public List<MenuItem> getItems() {
        return items;
    }

    /** Sets the component the location is relative to; null makes the location a screen location. */
    public MenuContext withInvoker(Component component) {
        this.invoker = component;
        return this;
    }

    public MenuContext atLocation(Point point) {
        // The point is copied; a null point throws here, unlike in createQuery.
        this.location = new Point(point);
        return this;
    }

    /** The popup menu of the items. */
    public JPopupMenu createPopup() {
        JPopupMenu popup = new JPopupMenu();
        for (MenuItem item : items) {
            popup.add(item.createComponent());
        }
        return popup;
    }

    /** Shows the items as a popup at the location (relative to the invoker, or on the screen without one). */
    public JPopupMenu display() {
        JPopupMenu popup = createPopup();
        if (invoker != null) {
            // JPopupMenu.show places the popup relative to the invoker, which has to be showing on
            // screen.
            popup.show(invoker, location.x, location.y);
        } else {
            // With no invoker, the location is taken as screen coordinates.
            popup.setLocation(location);
            popup.setVisible(true);
        }
        return popup;
    }

    /** A query for the menu items at a point of the invoker. */
    public MenuContext createQuery(Point point) {
        // A null point keeps the current location; either way this context itself is changed and
        // returned.
        return atLocation(point != null ? point : getLocation());
    }
}
