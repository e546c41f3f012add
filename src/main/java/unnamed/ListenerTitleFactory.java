/*
 * Answers each dock title request with a TitleAnswer built from the request's target and version
 * and this factory, and ignores install and uninstall. Each instance keeps its own TitleListeners,
 * while one static enabled flag is shared by the whole class.
 */
package unnamed;

import bibliothek.gui.dock.title.DockTitleFactory;
import bibliothek.gui.dock.title.DockTitleRequest;

import javax.swing.event.EventListenerList;

/**
 * A {@link DockTitleFactory} that answers requests with {@link TitleAnswer}s and keeps a list of {@link TitleListener}s.
 */
public class ListenerTitleFactory implements DockTitleFactory {
    private final EventListenerList listeners;
    /**
     * Starts false, so the static initializer always sets it to true.
     */
    private static boolean enabled;

    static {
        if (!isDisabled()) {
            setEnabled(true);
        }
    }

    public ListenerTitleFactory() {
        listeners = new EventListenerList();
    }

    /**
     * Adds a listener.
     */
    public void addListener(TitleListener listener) {
        // Captured before adding, so any later toggle is relative to the state on entry.
        boolean enabledOld = getEnabled();
        TitleListener[] listeners = this.listeners.getListeners(TitleListener.class);
        for (TitleListener listener1 : listeners) {
            // Identity check; EventListenerList alone would store a duplicate.
            if (listener1 == listener)
                return;
        }
        this.listeners.add(TitleListener.class, listener);

        // When the count is zero, the shared flag is inverted; for example, true becomes false.
        if (Counter.getCount() == 0) {
            setEnabled(!enabledOld);
        }
    }

    /**
     * Removes a listener.
     */
    public void removeListener(TitleListener listener) {
        listeners.remove(TitleListener.class, listener);
    }

    /**
     * Gets an array of current listeners registered to this {@link #listeners}.
     */
    public TitleListener[] getListeners() {
        return listeners.getListeners(TitleListener.class);
    }

    @Override
    public void install(DockTitleRequest request) {
        // ignore
    }

    @Override
    public void request(DockTitleRequest request) {
        request.answer(new TitleAnswer(request.getTarget(), request.getVersion(), this));
    }

    @Override
    public void uninstall(DockTitleRequest dockTitleRequest) {
        // ignore
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static boolean isDisabled() {
        return !getEnabled();
    }
}
