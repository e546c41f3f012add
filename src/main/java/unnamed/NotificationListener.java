package unnamed;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The notification cards the application shows, and what follows their changes. */
public class NotificationListener {

    /**
     * Copy-on-write lists let listeners show or close cards while refresh iterates over them.
     */
    private final List<ErrorSink> notifications = new CopyOnWriteArrayList<>();
    private final List<Runnable> changeListeners = new CopyOnWriteArrayList<>();

    /** Shows a card (once). */
    public void show(ErrorSink notification) {
        // Showing a card twice keeps one copy, but the listeners are told either way.
        if (!notifications.contains(notification)) {
            notifications.add(notification);
        }
        refresh();
    }

    /** Takes a card away. */
    public void close(ErrorSink notification) {
        // Listeners are told only when a card was really removed.
        if (notifications.remove(notification)) {
            refresh();
        }
    }

    /** The action of a card's close button: the card is dismissed. */
    public ActionListener createListener(ErrorSink notification) {
        // The button only dismisses the card; it does not itself take the card out of this list.
        return event -> notification.dismiss();
    }

    /** Tells the listeners that the cards or their content changed. */
    public void refresh() {
        for (Runnable listener : changeListeners) {
            listener.run();
        }
    }

    public void addChangeListener(Runnable listener) {
        changeListeners.add(listener);
    }

    public List<ErrorSink> getNotifications() {
        return notifications;
    }

    /**
     * A reporter of a job that runs under the title: it starts with the message and the progress (percent),
     * and logs its steps under the title.
     */
    public static ErrorReporter createReporter(String title, String message, Float progress) {
        return new ErrorReporter() {
            private String status = message;
            private Float percent = progress;

            @Override
            public void setStatus(String status) {
                this.status = status;
                // The percentage is rounded and is left out when null; 42.6 and "Copying" log
                // "Title: 43% Copying".
                Log.logger.info(title + ": " + (percent == null ? "" : Math.round(percent) + "% ") + status);
            }

            @Override
            public void accept(Float percent, String message) {
                // The percent is set before setStatus, so the log line shows the new value.
                this.percent = percent;
                setStatus(message);
            }

            @Override
            public String toString() {
                return title + ": " + status;
            }
        };
    }

    /**
     * Actions are kept apart from the cards, keyed by the card.
     */
    private final java.util.Map<ErrorSink, ActionListener> actions = new java.util.concurrent.ConcurrentHashMap<>();

    /** Adds a card of a running job under the title, at the progress (percent). */
    public ErrorSink addProgress(String title, int percent) {
        ErrorReporter reporter = createReporter(title, title, (float) percent);
        // Unlike show, there is no duplicate check; every call adds a new card with the title as
        // its message.
        notifications.add(reporter);
        refresh();
        return reporter;
    }

    /** Adds a card with a message and an action (its label and what it does). */
    public ErrorSink addNotification(String title, String message, String actionLabel, ActionListener action) {
        // The label is shown in the message, e.g. "Saved [Open]". A null action leaves the card
        // without one.
        ErrorReporter card = createReporter(title, message + " [" + actionLabel + "]", null);
        if (action != null) actions.put(card, action);
        notifications.add(card);
        refresh();
        return card;
    }

    /** The action of a card added with {@link #addNotification}, or null. */
    public ActionListener getAction(ErrorSink notification) {
        return actions.get(notification);
    }

    /** Puts a card in the place of another. */
    public void replace(ErrorSink old, ErrorSink card) {
        int index = notifications.indexOf(old);
        // The new card is removed first, so it never appears twice.
        notifications.remove(card);
        // If the old card is absent, the new one goes at the end.
        if (index >= 0) notifications.set(notifications.indexOf(old), card);
        else notifications.add(card);
        // The old card's action is dropped, and the new card gets none from it.
        actions.remove(old);
        refresh();
    }
}
