package unnamed;

import java.awt.Color;

/** Small checks and conversions that the classes share. */
public final class Checks {

    private Checks() {
    }

    /** Fills a message pattern ("{0}" placeholders, as the program's messages use) with the arguments. */
    public static String format(String pattern, Object... arguments) {
        return java.text.MessageFormat.format(pattern, arguments);
    }

    /** Whether the array is null or has no elements. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /** Whether both are null or equal. */
    public static boolean equal(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    /** Whether the path is null or names nothing that exists. */
    public static boolean isMissing(java.nio.file.Path path) {
        return path == null || !java.nio.file.Files.exists(path);
    }

    /** A colour as "#rrggbb". */
    public static String colorToHex(Color color) {
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A modifiable list of the given elements. */
    @SafeVarargs
    public static <T> java.util.List<T> asList(T... elements) {
        return new java.util.ArrayList<>(java.util.Arrays.asList(elements));
    }

    public static boolean isEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** The enum constant named by {@code text} (case and surrounding blanks ignored), or {@code defaultValue}. */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String text, E defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Enum.valueOf(type, text.trim().toUpperCase(java.util.Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    /** {@code value} as a {@code type}; null when it is null or of another type, unless {@code strict}, which throws. */
    public static <T> T cast(Object value, Class<T> type, boolean strict) {
        if (value == null) {
            return null;
        }
        if (type.isInstance(value)) {
            return type.cast(value);
        }
        if (strict) {
            throw new ClassCastException(value.getClass().getName() + " is not a " + type.getName());
        }
        return null;
    }
}
