package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or panel that takes key events while it is registered with the {@link EventBus}. The windows
 * name their key method differently; each returns true when it consumed the event. {@link #dispatchKey}
 * asks them in turn.
 */
public interface KeyHandler {

    default boolean dispatchKey(KeyEvent e) {
        // Asked in this order, stopping at the first that returns true. As each defaults to false,
        // a handler overrides only its own method, and the order matters only when several are
        // overridden.
        return handleKey(e) || handleKeyEvent(e) || consumeKeyEvent(e) || onKeyEvent(e) || dispatchKeyEvent(e)
                || consumeKey(e) || consumesKey(e) || acceptKeyEvent(e) || acceptKey(e)
                || consumeNavigationKey(e) || shouldProcessKey(e) || onKeyDown(e) || onKeyPressed(e);
    }

    default boolean handleKey(KeyEvent e) {
        return false;
    }

    default boolean handleKeyEvent(KeyEvent e) {
        return false;
    }

    default boolean consumeKeyEvent(KeyEvent e) {
        return false;
    }

    default boolean onKeyEvent(KeyEvent e) {
        return false;
    }

    default boolean dispatchKeyEvent(KeyEvent e) {
        return false;
    }

    default boolean consumeKey(KeyEvent e) {
        return false;
    }

    default boolean consumesKey(KeyEvent e) {
        return false;
    }

    default boolean acceptKeyEvent(KeyEvent e) {
        return false;
    }

    default boolean acceptKey(KeyEvent e) {
        return false;
    }

    default boolean consumeNavigationKey(KeyEvent e) {
        return false;
    }

    default boolean shouldProcessKey(KeyEvent e) {
        return false;
    }

    default boolean onKeyDown(KeyEvent e) {
        return false;
    }

    /** Whether the keys this handler does not take go on to the other windows. */
    default boolean allowsKeyPassThrough() {
        return true;
    }

    default boolean onKeyPressed(KeyEvent e) {
        return false;
    }
}
