package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the listeners of a document ({@link DocumentWrapper}) of a change of its model. */
public class DocumentDispatcher {

    /** A listener of a document's changes. */
    public interface Listener {
        void changed(EventKind kind, DocumentWrapper source, boolean undoable, Object data);
    }

    /**
     * The copy-on-write list lets a listener add or remove listeners while a dispatch runs; that
     * change takes effect from the next dispatch.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of the change. */
    public void dispatch(EventKind kind, DocumentWrapper source, boolean undoable, Object data) {
        // Listeners are called in the order they were added, on the caller's thread. An exception
        // from one stops the rest.
        for (Listener listener : listeners)
            listener.changed(kind, source, undoable, data);
    }
}
