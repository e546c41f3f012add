package unnamed;

import java.util.Objects;

/** A condition on the value of one column of a {@link Table}. */
public interface Condition {

    /** Whether the condition names one value. */
    boolean isExact();

    /** The value an exact condition names. */
    Number getValue();

    String getDescription();

    /** The first record index in [from, limit) from which a record with this value no longer qualifies. */
    int findBound(Number value, int from, int limit);

    /** The condition that a column holds the given value. */
    static Condition equalTo(Number expected) {
        // expected must not be null: findBound reads its double value.
        return new Condition() {
            @Override
            public boolean isExact() {
                return true;
            }

            @Override
            public Number getValue() {
                return expected;
            }

            @Override
            public String getDescription() {
                return "= " + expected;
            }

            @Override
            public int findBound(Number value, int from, int limit) {
                // A null value counts as a match, as does an equal double value, so 3 and 3.0
                // match: a match gives limit, otherwise from.
                return value == null || Objects.equals(value.doubleValue(), expected.doubleValue()) ? limit : from;
            }
        };
    }
}
