package unnamed;

/** Tuning values of the slice/row search, edited by SettingsPanel3 (its Apply button writes them). */
public class Settings8 {

    /**
     * The instance holds no values of its own; every value is a static field, so all holders of
     * it, and code using the fields directly, share one set.
     */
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


    /** Shape tracing (ShapeTracer): the width tolerance, its range and the seed region's length (m). */
    public static boolean toleranceEnabled = true;
    /**
     * toleranceMin and toleranceMax bound the width tolerance, which applies only while
     * toleranceEnabled is set.
     */
    public static double toleranceMin = 0.0, toleranceMax = 0.5, regionLength = 1.0;
    /** The diameter (m) taken where a shape's is not yet known. */
    public static double defaultDiameter = 0.1;
    /** The fewest slices of a grown step, the exclusion band (in diameters) and the slice grid's tolerance (m). */
    public static int minSlices = 3;
    /**
     * bandFactor is a multiple of the diameter; sliceTolerance is in metres.
     */
    public static double bandFactor = 0.25, sliceTolerance = 0.01;
    /** The fewest items a cross-section needs. */
    public static int sliceFilter = 3;
    /** How far a candidate plane's normal may point back (cosine), and the fewest items on a found profile. */
    public static double normalTolerance = 0.1;
    /**
     * normalTolerance is a cosine, so it lies in -1 to 1.
     */
    public static int minInliers = 20;
    /** The search radius about a grown end (in radii) and the largest RMS error of a plane fit (m). */
    public static double edgeRadiusFactor = 1.5, maxPlaneError = 0.01;
    /** Region growing of plane fits: rings a step, new items before a fit, steps after the best, steps at most. */
    public static int growStep = 1, minNewItems = 50, maxStepsSinceBest = 5, maxSteps = 50;
    /** The radius of the exclusion volume at a layer's end, in spacings. */
    public static final double EDGE_EXCLUSION_FACTOR = 2.0;
}
