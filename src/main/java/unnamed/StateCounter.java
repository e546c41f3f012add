package unnamed;

/** A count kept across the program's classes. */
public final class StateCounter {

    /**
     * A static count with no locking, shared by the whole program and starting at 0.
     */
    private static int value;

    private StateCounter() {
    }

    public static int getValue() {
        return value;
    }

    public static void setValue(int newValue) {
        value = newValue;
    }
}
