/*
 * Holds an unchangeable pair of bounds, compared and hashed by their exact values.
 */
package unnamed;

import java.util.Objects;

/** A range of numbers from min to max. */
public class Interval {

    private final double min;
    private final double max;

    public Interval(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public Interval(Interval other) {
        this(other.min, other.max);
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    @Override
    public boolean equals(Object obj) {
        // Double.compare counts NaN as equal to NaN and 0.0 as unlike -0.0, as the boxed doubles
        // hashed below do, so equal intervals always share a hash code.
        return obj instanceof Interval other && Double.compare(min, other.min) == 0
                && Double.compare(max, other.max) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(min, max);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
