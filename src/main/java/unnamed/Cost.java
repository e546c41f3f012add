package unnamed;

/** The cost of a route: how far the known locations lie off it, summed. Lower is better. */
public class Cost extends CostBase {

    private final double value;

    public Cost(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /** The parameters of the fit the cost is of (a plane's: normal, offset, bowing), and the count of costs made. */
    private double[] parameters = new double[0];
    /**
     * The instance initializer below adds one here for every Cost made, through either
     * constructor. Index 0 is the only slot.
     */
    private static final int[] COUNTERS = new int[1];

    /** The cost of a fit: its error and its parameters. */
    public Cost(double error, double[] parameters) {
        // The instance initializer runs only in the constructor that calls super, so a Cost made
        // here is counted once.
        this(error);
        // The array is kept as passed and not copied, so changes the caller makes to it show
        // through getParameters.
        this.parameters = parameters;
    }

    { COUNTERS[0]++; }

    public double[] getParameters() {
        return parameters;
    }

    @Override
    public double getError() {
        return value;
    }

    /** The counts of the costs made so far (index 0). */
    public static int[] counters() {
        return COUNTERS;
    }
}
