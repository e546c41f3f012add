package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The program's views; a view is shown through the listeners that its host registers on it. */
public final class Views {

    private Views() {
    }

    public enum View {
        CLASHES;

        /**
         * Each constant has one listener list, shared by every host that registers on that view.
         */
        private final List<Runnable> showListeners = new ArrayList<>();

        /** Registers what brings this view to the front (its host window or tab). */
        public void addShowListener(Runnable listener) {
            showListeners.add(listener);
        }

        public void removeShowListener(Runnable listener) {
            showListeners.remove(listener);
        }

        public void show() {
            // Running over a copy lets a listener add or remove listeners while it runs, without a
            // ConcurrentModificationException.
            for (Runnable listener : new ArrayList<>(showListeners)) {
                listener.run();
            }
        }
    }
}
