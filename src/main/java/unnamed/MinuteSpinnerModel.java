package unnamed;

import javax.swing.SpinnerNumberModel;

/**
 * Spinner model of the minute (0 to 59) in a {@link DateTimeDialog}; stepping past either end wraps around.
 */
public class MinuteSpinnerModel extends SpinnerNumberModel {

    private static final int MAX = 59;

    public MinuteSpinnerModel(DateTimeDialog dialog, int value) {
        super(value, 0, MAX, 1);
    }

    @Override
    public Object getNextValue() {
        int value = getNumber().intValue();
        // Stepping up from 59 gives 0, where the base model would give null at its maximum.
        return value >= MAX ? 0 : value + 1;
    }

    @Override
    public Object getPreviousValue() {
        int value = getNumber().intValue();
        // Stepping down from 0 gives 59.
        return value <= 0 ? MAX : value - 1;
    }
}
