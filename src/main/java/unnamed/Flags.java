package unnamed;

/** A resource that stands for a set of flags; its placement is held like an entity's. */
public class Flags {

    private static boolean set;

    /** Whether the shared flag is set (off unless a debug run sets it). */
    public static boolean isSet() {
        return set;
    }

    public static void setSet(boolean value) {
        set = value;
    }
}
