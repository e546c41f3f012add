package diagnostics;

import org.jogamp.vecmath.Tuple2d;

/** A range of values: {@code x} is its lower bound, {@code y} its upper bound. */
public class Range extends Tuple2d {
    private static final long serialVersionUID = 1L;

    /**
     * The bounds are neither checked nor swapped; pass the lower bound first.
     */
    public Range(double min, double max) {
        super(min, max);
    }
}
