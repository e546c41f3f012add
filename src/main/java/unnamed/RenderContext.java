package unnamed;

import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * The rendering context: the effect switches that Config3 loads, the view's distance limits and the
 * render preferences they are kept in.
 */
public class RenderContext {

    public static boolean shadowsOn;
    public static boolean grassEnabled;
    public static boolean particlesEnabled;
    public static boolean treesEnabled;
    public static boolean lensFlare;
    public static boolean softShadows;
    public static boolean ambientOcclusion;
    public static boolean tessellation;
    public static boolean motionBlur;
    public static boolean dynamicLights;
    public static boolean decals;
    public static boolean instancing;
    public static boolean postProcess;
    public static boolean sunShafts;
    public static boolean godRays;
    public static boolean hdrEnabled;
    public static boolean reflectionsOn;
    public static boolean edgesEnabled;
    public static boolean labelsEnabled;
    public static boolean waterReflections;
    public static boolean terrainDetail;

    private static final String FIRST_MINIMUM = "firstMinimum";
    private static final String FIRST_MAXIMUM = "firstMaximum";
    private static final String SECOND_MINIMUM = "secondMinimum";
    private static final String SECOND_MAXIMUM = "secondMaximum";

    private static RenderContext instance;

    private final Preferences preferences;
    private JFrame frame;

    public RenderContext(Preferences preferences) {
        this.preferences = preferences;
    }

    public static RenderContext getInstance() {
        return instance;
    }

    public static void setInstance(RenderContext context) {
        instance = context;
    }

    /** The context of the window in front (the current instance). */
    public static RenderContext getActive() {
        return instance;
    }

    public Preferences getPreferences() {
        return preferences;
    }

    public JFrame getFrame() {
        return frame;
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    public double getFirstMinimum() {
        return preferences.getDouble(FIRST_MINIMUM, 0.1d);
    }

    public double getFirstMaximum() {
        return preferences.getDouble(FIRST_MAXIMUM, 10.0d);
    }

    public double getSecondMinimum() {
        return preferences.getDouble(SECOND_MINIMUM, 0.1d);
    }

    public double getSecondMaximum() {
        return preferences.getDouble(SECOND_MAXIMUM, 10.0d);
    }

    /** The setters store the limit in the preferences; {@code flush} also writes them out at once. */
    public void setFirstMinimum(double value, boolean flush) {
        store(FIRST_MINIMUM, value, flush);
    }

    public void setFirstMaximum(double value, boolean flush) {
        store(FIRST_MAXIMUM, value, flush);
    }

    public void setSecondMinimum(double value, boolean flush) {
        store(SECOND_MINIMUM, value, flush);
    }

    public void setSecondMaximum(double value, boolean flush) {
        store(SECOND_MAXIMUM, value, flush);
    }

    private void store(String key, double value, boolean flush) {
        preferences.putDouble(key, value);
        if (flush) {
            try {
                preferences.flush();
            } catch (java.util.prefs.BackingStoreException e) {
                Log.logger.warn(Log.describe(e));
            }
        }
    }
}
