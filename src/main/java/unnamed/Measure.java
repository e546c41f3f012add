package unnamed;

import java.text.NumberFormat;

/**
 * An amount in a unit of length, convertible to the other units; a measure made with an {@link AngleUnit} is an
 * angle instead (its length unit is null).
 */
public class Measure<U extends LengthUnit> extends Number {
    private static final long serialVersionUID = 1L;

    private final U unit;
    private final double value;
    /** The unit of an angle, null for a length. */
    private final AngleUnit angleUnit;

    public Measure(U unit, Number value) {
        this.unit = unit;
        // The amount is kept as a double whatever the Number's type, so a Long beyond 2^53 loses
        // precision.
        this.value = value.doubleValue();
        this.angleUnit = null;
    }

    /** An angle of the amount in the unit. */
    public Measure(AngleUnit unit, Number value) {
        this.unit = null;
        this.value = value.doubleValue();
        this.angleUnit = unit;
    }

    /** The angle in another unit of angle; a length is no angle and is refused. */
    public Measure<U> convertTo(AngleUnit target) {
        // Only a measure made with an AngleUnit has an angle unit to convert from.
        if (angleUnit == null) {
            throw new IllegalStateException("a length is no angle");
        }
        // Converts through radians per unit: an amount of 2 in a unit of 0.5 radians becomes 1 in
        // a unit of 1 radian.
        return new Measure<>(target, value * angleUnit.getRadians() / target.getRadians());
    }

    /** The amount without its unit (the measure itself; see {@link #format()}). */
    public Measure<U> getAmount() {
        return this;
    }

    /** The amount alone, in the number format of the locale. */
    public String format() {
        return NumberFormat.getNumberInstance().format(value);
    }

    /** The name of the measure's unit, of length or of angle. */
    public String getUnitName() {
        return angleUnit != null ? angleUnit.name() : unit.name();
    }

    private String symbol() {
        // The symbol of whichever unit is set: the angle unit when there is one, else the length
        // unit.
        return angleUnit != null ? angleUnit.getSymbol() : unit.getSymbol();
    }

    public U getUnit() {
        return unit;
    }

    public Measure<U> convert(U target) {
        if (angleUnit != null) {
            throw new IllegalStateException("an angle is no length");
        }
        // Converts through the scales: 3 in a unit of scale 1000 becomes 3000 in a unit of scale
        // 1.
        return new Measure<>(target, value * unit.getScale() / target.getScale());
    }

    public Measure<U> to(U target) {
        return convert(target);
    }

    public Measure<U> convertTo(U target) {
        return convert(target);
    }

    /** The amount rounded to the number of fraction digits. */
    public double valueRounded(int digits) {
        return Checks.round(value, digits);
    }

    /** The amount with the given number of fraction digits, followed by the unit. */
    public String format(int digits) {
        NumberFormat format = NumberFormat.getNumberInstance();
        // Equal minimum and maximum fix the digit count, so 1.5 with 2 digits shows as 1.50, with
        // the default locale's separators.
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(value) + " " + symbol();
    }

    /** The measure's dimension: a length. */
    public Dimension3 getDimension() {
        return angleUnit != null ? Dimension3.ANGLE : Dimension3.LENGTH;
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
        return NumberText.format(value, digits, 0, locale) + " " + symbol();
    }

    /** Whether the measure is of the dimension (every measure here is a length). */
    public boolean hasDimension(Dimension3 dimension) {
        return dimension == getDimension();
    }

    /** The amount in another unit. */
    public Measure<U> valueIn(U target) {
        return convert(target);
    }

    @Override
    public int intValue() {
        // Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0.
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
        // Uses Double's own text rather than the locale's, so 1.5 prints as 1.5 in every locale.
        return value + " " + symbol();
    }
}
