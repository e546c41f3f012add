package unnamed;

import java.util.prefs.Preferences;

/** The scan's rate (requests a second) and thread limit, kept in the user's preferences for the next run. */
public final class RateSettings {

    private RateSettings() {
    }

    private static Preferences node() {
        // A "rate" child of the user node for this class's package.
        return Preferences.userNodeForPackage(RateSettings.class).node("rate");
    }

    public static double getRate() {
        // Falls back to 5 requests a second when nothing is stored.
        return node().getDouble("rate", 5);
    }

    public static void setRate(double rate) {
        node().putDouble("rate", rate);
    }

    public static double getThreadLimit() {
        // Stored as a double; falls back to 2 when nothing is stored.
        return node().getDouble("threads", 2);
    }

    public static void setThreadLimit(double limit) {
        node().putDouble("threads", limit);
    }
}
