package unnamed;

/** The user's tuning value of the views, kept with the settings (AppBase.storeValue). */
public final class Tuning {

    /**
     * One value shared by the whole program; it starts at 0 until set.
     */
    private static int value;

    private Tuning() {
    }

    public static int getValue() {
        return value;
    }

    public static void setValue(int newValue) {
        value = newValue;
    }
}
