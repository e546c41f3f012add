package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over a range of real values, in steps: its integer positions count the steps from the minimum. */
public class RangeSlider extends JSlider {

    private static final long serialVersionUID = 1L;

    private final double min;

    private final double step;

    public RangeSlider(double min, double max, double step) {
        // The number of steps is rounded: min 0, max 1 and step 0.3 give 3 steps, so the top value
        // is 0.9, not 1.
        super(0, (int) Math.round((max - min) / step));
        this.min = min;
        this.step = step;
    }

    /** The real value of a slider position. */
    public Function<Integer, Double> valueFunction() {
        // Position 2 with min 10 and step 0.5 gives 11.
        return position -> min + position * step;
    }

    public double getRealValue() {
        return valueFunction().apply(getValue());
    }

    /** Moves the slider to the position nearest the real value. */
    public void setRealValue(double value) {
        // JSlider clamps the position, so values outside the range snap to the ends.
        setValue((int) Math.round((value - min) / step));
    }
}
