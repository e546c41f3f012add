package unnamed;

/** The cost of a route: how far the known locations lie off it, summed. Lower is better. */
public class Cost {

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
}
