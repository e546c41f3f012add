package unnamed;

/** A fitted route: its centre (x, y, z) and radius. */
public class RouteSolution {

    private final double[] result;

    public RouteSolution(double[] result) {
        this.result = result;
    }

    /** The centre's x, y and z and the radius. */
    public double[] getResult() {
        // Returns a copy, so callers cannot change the stored values.
        return result.clone();
    }
}
