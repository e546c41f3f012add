package unnamed;

/** Tuning values of the slice/row search, edited by SettingsPanel3 (its Apply button writes them). */
public class Settings8 {

    private static final Settings8 INSTANCE = new Settings8();

    /** The settings object (its values are the class's static fields). */
    public static Settings8 getInstance() {
        return INSTANCE;
    }


    /** Number of rows, 3 to 10. */
    public static int rows = 4;
    /** Row ratio, 0.05 to 1. */
    public static float ratio = 0.5f;
    /** Blending factor, 0.1 to 1. */
    public static float alpha = 0.5f;
    /** Interval, 1 to 50. */
    public static int interval = 10;
    /** Delay in seconds; SettingsPanel3 shows it in milliseconds, 0 to 10. */
    public static float delay = 0.005f;
}
