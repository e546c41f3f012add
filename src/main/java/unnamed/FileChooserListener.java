package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window that filters the keys routed to it while it is registered with the {@link EventBus}; besides the
 * key methods of {@link KeyHandler} it may name its filter isKeyAccepted.
 */
public interface FileChooserListener extends KeyHandler {

    default boolean isKeyAccepted(KeyEvent e) {
        return false;
    }

    /** Whether the window takes the key as a navigation key. */
    default boolean isNavigationKey(KeyEvent e) {
        return false;
    }

    @Override
    default boolean dispatchKey(KeyEvent e) {
        // The checks run in this order, and the first one that takes the key ends the dispatch.
        // Both defaults answer false, so without overrides the key goes on to KeyHandler.
        return isKeyAccepted(e) || isNavigationKey(e) || KeyHandler.super.dispatchKey(e);
    }
}
