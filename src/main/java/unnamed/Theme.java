package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The look of the property views: their zoom, and the views that redraw when it changes or when a property
 * session is updated.
 */
public class Theme {

    /**
     * There is one shared instance, and every view registers on it.
     */
    private static final Theme INSTANCE = new Theme();

    private double zoom = 1.0;
    private final List<Runnable> refreshListeners = new ArrayList<>();
    private final List<Consumer<Object>> updateListeners = new ArrayList<>();

    public static Theme getInstance() {
        return INSTANCE;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * The views are redrawn on every call, even when the zoom is unchanged.
     */
    public void setZoom(double zoom) {
        this.zoom = zoom;
        refresh();
    }

    public void addRefreshListener(Runnable listener) {
        refreshListeners.add(listener);
    }

    public void addUpdateListener(Consumer<Object> listener) {
        updateListeners.add(listener);
    }

    /** Redraws the views. */
    public void refresh() {
        // A copy is iterated, so a listener may add listeners while the views redraw without a
        // ConcurrentModificationException.
        for (Runnable listener : new ArrayList<>(refreshListeners)) {
            listener.run();
        }
    }

    /** Tells the views that {@code source} (a property session) changed. */
    public void update(Object source) {
        // A copy is iterated for the same reason as in refresh.
        for (Consumer<Object> listener : new ArrayList<>(updateListeners)) {
            listener.accept(source);
        }
    }
}
