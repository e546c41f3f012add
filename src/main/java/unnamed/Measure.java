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

    public Measure<U> to(U target) {
        return convert(target);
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

    /** The measure's dimension: a length. */
    public Dimension3 getDimension() {
        return Dimension3.LENGTH;
    }

    /** The length in another unit. */
    public Measure<LengthUnit> toLength(LengthUnit target) {
        return new Measure<>(target, value * unit.getScale() / target.getScale());
    }

    /** A length is no angle, area, time or volume: these conversions are refused. */
    public Measure<U> toAngle(AngleUnit target) {
        throw new IllegalStateException("a length is no angle");
    }

    public Measure<U> toArea(AreaUnit target) {
        throw new IllegalStateException("a length is no area");
    }

    public Measure<U> toTime(Unit target) {
        throw new IllegalStateException("a length is no time");
    }

    public Measure<U> toVolume(VolumeUnit target) {
        throw new IllegalStateException("a length is no volume");
    }

    /** The amount with at most the given number of fraction digits in the locale, followed by the unit. */
    public String format(int digits, java.util.Locale locale) {
        return NumberText.format(value, digits, 0, locale) + " " + unit.getSymbol();
    }

    /** Whether the measure is of the dimension (every measure here is a length). */
    public boolean hasDimension(Dimension3 dimension) {
        return dimension == Dimension3.LENGTH;
    }

    /** The amount in another unit. */
    public Measure<U> valueIn(U target) {
        return convert(target);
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
