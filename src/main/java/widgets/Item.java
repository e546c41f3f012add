package widgets;

import java.awt.Graphics2D;

import unnamed.EventType;

/** One item of an overlay panel ({@link Nullable2}): a button or a nested panel, laid out left to right. */
public interface Item {

    /** The room across (in pixels) that the item takes in its panel; 0 while it is not shown. */
    int getOrder();

    /** The item's height in pixels. */
    int getItemHeight();

    /** Draws the item with its top left corner at (x, y). */
    void paintItem(Graphics2D g, int x, int y);

    /** Handles a pointer event at (x, y), relative to the item's corner; true if the item took it. */
    boolean handle(EventType type, int x, int y);

    /** The item's tool tip at (x, y), relative to its corner; null for none. */
    default String getTip(int x, int y) {
        // Panels ask with (0, 0), so an item's tip cannot vary with position.
        return null;
    }
}
