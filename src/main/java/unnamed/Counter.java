/*
 * Holds a single static count behind many getter and setter names: every getter returns the same
 * field, and every setter replaces it, so a value set through one name is read back through all
 * the others. The class has no instances and no per-caller state.
 */
package unnamed;

/**
 * The program-wide run counter: one shared count that the classes step and test. The names below are the
 * ones the callers use for reading and writing that one count.
 */
public final class Counter {

    /**
     * Being volatile, each write is visible to later reads on other threads, but a read followed
     * by a set is two separate steps.
     */
    private static volatile int count;

    /**
     * The private constructor means callers only use the static methods.
     */
    private Counter() {
    }

    public static int getCount() {
        return count;
    }

    /**
     * Setters replace the count outright and do not add to it.
     */
    public static void setCount(int value) {
        count = value;
    }

    public static int get() {
        return count;
    }

    public static void set(int value) {
        count = value;
    }

    public static int getValue() {
        return count;
    }

    public static void setValue(int value) {
        count = value;
    }

    public static int getErrorCount() {
        return count;
    }

    public static void setErrorCount(int value) {
        count = value;
    }

    public static int count() {
        return count;
    }

    public static int value() {
        return count;
    }

    public static int current() {
        return count;
    }

    public static int across() {
        return count;
    }

    public static int getMode() {
        return count;
    }

    public static int getState() {
        return count;
    }

    public static int getStatus() {
        return count;
    }

    public static int getTotal() {
        return count;
    }

    public static int getPrimaryCount() {
        return count;
    }

    public static int getSecondaryCount() {
        return count;
    }

    public static int readState() {
        return count;
    }

    public static int readValue() {
        return count;
    }
}
