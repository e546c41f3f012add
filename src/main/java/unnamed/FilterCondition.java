package unnamed;

import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** One condition of a filter: the searched text compared, by a mode, with a field of a row (or all of them). */
public class FilterCondition {

    private final String field;

    private final FilterTarget target;

    private final String text;

    private final FilterMode mode;

    public FilterCondition(String field, FilterTarget target, String text, FilterMode mode) {
        this.field = field;
        // Missing settings take defaults: FIELD, empty text, CONTAINS.
        this.target = target == null ? FilterTarget.FIELD : target;
        // Empty text is contained in, and starts, every non-null value.
        this.text = text == null ? "" : text;
        this.mode = mode == null ? FilterMode.CONTAINS : mode;
    }

    /** The target a filter definition names; FIELD when it names none. */
    public static FilterTarget parseTarget(String value) {
        // Trimmed and upper-cased so that " starts_with " names STARTS_WITH.
        return Checks.parseEnum(FilterTarget.class, value == null ? null : value.trim().toUpperCase(Locale.ROOT),
                FilterTarget.FIELD);
    }

    /** The mode a filter definition names; CONTAINS when it names none. */
    public static FilterMode parseMode(String value) {
        return Checks.parseEnum(FilterMode.class, value == null ? null : value.trim().toUpperCase(Locale.ROOT),
                FilterMode.CONTAINS);
    }

    /** Whether the row, given by its field names and values (same order), meets this condition. */
    public boolean matches(String[] names, String[] values) {
        // Values beyond the names' length are looked at only with target ALL.
        for (int i = 0; i < values.length; i++) {
            // Field names compare ignoring case; a null field matches no name.
            boolean looked = target == FilterTarget.ALL || (i < names.length && names[i] != null && names[i].equalsIgnoreCase(field));
            if (looked && matches(values[i])) {
                return true;
            }
        }
        return false;
    }

    /** Whether one value meets this condition. */
    public boolean matches(String value) {
        if (value == null) {
            return false;
        }
        // Both sides are folded in the root locale, so the user's locale does not change the
        // comparison.
        String v = value.toLowerCase(Locale.ROOT);
        String t = text.toLowerCase(Locale.ROOT);
        switch (mode) {
        case STARTS_WITH:
            return v.startsWith(t);
        case EQUALS:
            return v.equals(t);
        case REGEX:
            try {
                // The pattern is the original text, matched ignoring case; find() accepts a match
                // anywhere in the value.
                return Pattern.compile(text, Pattern.CASE_INSENSITIVE).matcher(value).find();
            } catch (PatternSyntaxException e) {
                // A pattern that does not compile matches nothing instead of failing the filter.
                return false;
            }
        // CONTAINS falls here.
        default:
            return v.contains(t);
        }
    }

    @Override
    public String toString() {
        return field + ' ' + target + ' ' + mode + ' ' + text;
    }
}
