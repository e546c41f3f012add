package unnamed;

import java.util.prefs.Preferences;

import javax.swing.JFrame;

/**
 * The rendering context: the effect switches that Config3 loads, the view's distance limits and the
 * render preferences they are kept in.
 */
public class RenderContext {

    /**
     * Static switches shared by every context. Config3 loads them.
     */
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

    /**
     * Preference keys; renaming one loses the value already stored under it.
     */
    private static final String FIRST_MINIMUM = "firstMinimum";
    private static final String FIRST_MAXIMUM = "firstMaximum";
    private static final String SECOND_MINIMUM = "secondMinimum";
    private static final String SECOND_MAXIMUM = "secondMaximum";

    /**
     * Set only through setInstance and null until then. getCurrent, getInstance and getActive all
     * return it.
     */
    private static RenderContext instance;

    private final Preferences preferences;
    private JFrame frame;
    private Object selection;

    public RenderContext(Preferences preferences) {
        this.preferences = preferences;
    }

    /** The current context (the same as the instance). */
    public static RenderContext getCurrent() {
        return instance;
    }

    /** Redraws the context's view. */
    public void update() {
        // There is nothing to repaint until setFrame has given a frame.
        java.awt.Component component = getComponent();
        if (component != null) {
            component.repaint();
        }
    }

    public static RenderContext getInstance() {
        return instance;
    }

    /** The progress list of the background jobs. */
    private final ProgressDialogs progressDialogs = new ProgressDialogs();

    public ProgressDialogs getProgressDialogs() {
        return progressDialogs;
    }

    /** Runs a command on items: {@link Command#DELETE_ITEMS} takes them out of their documents. */
    public void execute(String command, java.util.List<? extends Node> nodes) {
        // Only DELETE_ITEMS is handled. Any other command, including null, throws
        // IllegalArgumentException.
        if (Command.DELETE_ITEMS.equals(command)) {
            for (Node node : nodes) {
                node.delete();
            }
            // Repainted once after all the deletions, not once per item.
            update();
        } else {
            throw new IllegalArgumentException(command);
        }
    }

    public static void setInstance(RenderContext context) {
        instance = context;
    }

    /** The context of the window in front (the current instance). */
    public static RenderContext getActive() {
        return instance;
    }

    /** The component that shows this context: its frame. */
    public java.awt.Component getComponent() {
        return frame;
    }

    /** Selects the item in this context's view; null selects nothing. */
    public void setSelection(Object selection) {
        this.selection = selection;
    }

    /** A filter of this context's view was cancelled: nothing stays selected. */
    public void onFilterCancelled() {
        setSelection(null);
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
        // The defaults (0.1 and 10.0 here and below) apply when nothing is stored or the stored
        // text is not a number.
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
        // putDouble changes the preferences at once. Without flush, the backing store is written
        // when the Preferences implementation chooses.
        preferences.putDouble(key, value);
        if (flush) {
            try {
                preferences.flush();
            } catch (java.util.prefs.BackingStoreException e) {
                // A failed flush is only logged; the value stays in the preferences.
                Log.logger.warn(Log.describe(e));
            }
        }
    }

    /** The components drawn with this context, redrawn when it changes */
    private final java.util.List<java.awt.Component> registered = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * The copy-on-write list lets refresh iterate while components are registered from another
     * thread. A component registered twice is repainted twice.
     */
    public void register(java.awt.Component component) {
        registered.add(component);
    }

    /** Redraws the registered components. */
    public void refresh() {
        for (java.awt.Component c : registered) {
            c.repaint();
        }
    }
}
