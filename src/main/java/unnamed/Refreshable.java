package unnamed;

import java.util.EventListener;

/**
 * A window, dialog or field that refreshes when the content it shows changes. The implementers name their
 * change method differently; {@link #changed} hands a change to each name.
 */
public interface Refreshable extends EventListener {

    /**
     * Each hook is called, in this order. An implementer overrides only the one it uses; the rest
     * do nothing.
     */
    default void changed(ChangeEvent3 event) {
        refresh(event);
        refreshRows(event);
        onChange(event);
        onPathChanged(event);
    }

    default void refresh(ChangeEvent3 event) {
    }

    default void refreshRows(ChangeEvent3 event) {
    }

    default void onChange(ChangeEvent3 event) {
    }

    default void onPathChanged(ChangeEvent3 event) {
    }

    /** Takes an event of the application. */
    default void onEvent(AppEvent event) {
    }
}
