package unnamed;

/** The kinds of notification cards. */
public enum NotificationKind {
    /** A notification the user subscribed to (a job's result ...). */
    SUBSCRIPTIONNOTIFICATION
}
