package unnamed;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model of the hour of the day (0 to 23) in a {@link DateTimeDialog}; stepping past either end wraps around.
 */
public class HourSpinnerModel extends SpinnerNumberModel {

    private static final int MAX = 23;

    public HourSpinnerModel(DateTimeDialog dialog, int value) {
        super(value, 0, MAX, 1);
    }

    @Override
    public Object getNextValue() {
        int value = getNumber().intValue();
        // Wraps instead of returning null at the bounds: 23 steps up to 0, and 0 steps down to 23.
        return value >= MAX ? 0 : value + 1;
    }

    @Override
    public Object getPreviousValue() {
        int value = getNumber().intValue();
        return value <= 0 ? MAX : value - 1;
    }
}
