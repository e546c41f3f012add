package unnamed;

/** Takes the messages of a running job: its errors and its notes, and the end of the job. */
public interface ErrorSink {

    /** An error of the job; logged. */
    default void error(String message) {
        // Every sink logs through the shared Log.logger unless it overrides this method and info.
        Log.logger.error(message);
    }

    /** A note of the job; logged. */
    default void info(String message) {
        Log.logger.info(message);
    }

    /** The job has ended. */
    default void finish() {
    }

    /** A warning; logged as a note. */
    default void warn(LocalizedMessage message) {
        // String.valueOf turns a null message into "null" instead of failing.
        info(String.valueOf(message));
    }

    /** A message at a level: errors as errors, the rest as notes. */
    default void log(MessageLevel level, LocalizedMessage message) {
        // Only ERROR counts as an error. A null level and every other level go to info.
        if (level == MessageLevel.ERROR) {
            error(String.valueOf(message));
        } else {
            info(String.valueOf(message));
        }
    }

    /** A message of a severity: errors as errors, the rest as notes. */
    default void message(Severity2 severity, String message) {
        // Same rule as log(): a null severity is a note.
        if (severity == Severity2.ERROR) {
            error(message);
        } else {
            info(message);
        }
    }

    /** The entries the sink holds (a notification's items); none by default. */
    default java.util.List<String> getItems() {
        // An immutable empty list, so adding to it throws.
        return java.util.List.of();
    }

    /** The same entries as {@link #getItems()}. */
    default java.util.List<String> getValues() {
        return getItems();
    }

    /** The sink shown in the display mode: by default a label listing its entries. */
    default java.awt.Component applyDisplayMode(DisplayMode mode) {
        // With no items the label is blank. This default does not use the mode.
        return new javax.swing.JLabel(String.join(", ", getItems()));
    }

    /** The same component as {@link #applyDisplayMode}. */
    default java.awt.Component render(DisplayMode mode) {
        return applyDisplayMode(mode);
    }

    // A sink that the user sees is a notification card (NotificationPanel): its title, its items, its display.

    default void setTitle(String title) {
    }

    default String getTitle() {
        // Empty rather than null, so callers can show it without a check.
        return "";
    }

    default void setSelectedIndex(int index) {
    }

    default int getSelectedIndex() {
        // -1 means no item is selected.
        return -1;
    }

    default NotificationKind getNotificationType() {
        // Null for a sink that does not state its kind.
        return null;
    }

    /** The card's content changed. */
    default void onRefresh() {
    }

    default javax.swing.AbstractButton getToggleButton() {
        // Null for a sink without a button to toggle.
        return null;
    }

    default void addItem(String item) {
    }

    default void addItems(String[] items) {
    }

    default void removeItems(String[] items) {
    }

    default void removeItem(String item) {
    }

    /** The card is closed. */
    default void dismiss() {
    }

    /** The log that explains the card, or null. */
    default LogCollector getHelpInfo() {
        return null;
    }

    /** A command of the card's buttons. */
    default void handleEvent(String command, String commandId) {
    }

    /** A message for the user. */
    default void showMessage(String message) {
        // Routed through displayMessage, so a sink overrides one method to change both.
        displayMessage(message);
    }

    /** Shows a message: a sink without a display logs it as a note. */
    default void displayMessage(String message) {
        // Without a display, the message survives only as a log note.
        info(message);
    }

    /** An exception met by the job, logged as an error. */
    default void exception(Exception error) {
        // Logged through error(), so an override of error sees exceptions too.
        error(Log.describe(error));
    }
}
