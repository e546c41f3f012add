package unnamed;

import java.util.Collection;

/** Small helpers for collections and possibly missing values. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** True when the collection is null or holds nothing. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when the array is null or holds nothing. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** True when the text is null or empty. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static <T> T defaultIfNull(T value, T fallback) {
        // Only null falls back; an empty value is returned as it is.
        return value == null ? fallback : value;
    }

    /** A modifiable list of the array's elements. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static java.util.List asList(Object... items) {
        // Copied into an ArrayList because Arrays.asList has a fixed size; this way add and remove
        // work.
        return new java.util.ArrayList(java.util.Arrays.asList(items));
    }

    /** The value as the type when it is one; else null, or a failure when strict. */
    public static <T> T adapt(Object value, Class<T> type, boolean strict) {
        // isInstance is false for null, so null gives null or, when strict, the exception.
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (strict) {
            throw new ClassCastException(value + " is no " + type.getSimpleName());
        }
        return null;
    }

    /** Fills a message pattern ("{0}" placeholders) with the arguments. */
    public static String formatMessage(String pattern, Object[] arguments) {
        // In MessageFormat a single quote escapes, so "it's {0}" must be written as "it''s {0}".
        return java.text.MessageFormat.format(pattern, arguments);
    }

    /** Fills a format pattern ("%s" placeholders) with the arguments. */
    public static String format(String pattern, Object[] arguments) {
        return String.format(pattern, arguments);
    }

    /** The items as text, one a line. */
    public static String describe(java.util.List<?> items) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            // Each item is preceded by a newline, so [a, b] gives "\na\nb" and an empty list gives
            // "".
            text.append('\n').append(item);
        }
        return text.toString();
    }

    /** The value within min and max. */
    public static float clamp(float value, float min, float max) {
        // min wins when min > max: clamp(5, 3, 1) gives 3.
        return Math.max(min, Math.min(max, value));
    }

    /** Whether a text is null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }

    /** A text with its runs of white space made single spaces and trimmed. */
    public static String normalize(String text) {
        // Null gives "", not null; "  a \t b " gives "a b".
        return text == null ? "" : text.trim().replaceAll("\\s+", " ");
    }

    /** A text made fit for a report cell: line breaks and tabs become spaces. */
    public static String normalizeText(String text) {
        // "\r\n" becomes two spaces; null stays null.
        return text == null ? null : text.replace('\n', ' ').replace('\r', ' ').replace('\t', ' ');
    }

    /** Whether a path is null or empty. */
    public static boolean isEmptyPath(java.nio.file.Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** The texts joined with the separator. */
    public static String join(String separator, java.util.List<String> texts) {
        return String.join(separator, texts);
    }
}
