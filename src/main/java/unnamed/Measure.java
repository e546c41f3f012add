package unnamed;

import java.text.NumberFormat;

/** An amount in a unit of length, convertible to the other units. */
public class Measure<U extends LengthUnit> extends Number {
    private static final long serialVersionUID = 1L;

    private final U unit;
    private final double value;

    public Measure(U unit, Number value) {
        this.unit = unit;
        this.value = value.doubleValue();
    }

    public U getUnit() {
        return unit;
    }

    public Measure<U> convert(U target) {
        return new Measure<>(target, value * unit.getScale() / target.getScale());
    }

    public Measure<U> convertTo(U target) {
        return convert(target);
    }

    /** The amount with the given number of fraction digits, followed by the unit. */
    public String format(int digits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(value) + " " + unit.getSymbol();
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + " " + unit.getSymbol();
    }
}
