package unnamed;

import java.awt.Color;

/** Small checks and conversions that the classes share. */
public final class Checks {

    private Checks() {
    }

    /** The sum of a value of each element, added to {@code start}. */
    public static <T> Integer count(java.util.Collection<? extends T> elements,
            java.util.function.Function<? super T, Integer> value, int start) {
        // An empty collection gives start. The sum wraps on int overflow, and a null value throws
        // NullPointerException on unboxing. Example: lengths of "ab" and "c" from 1 give 4.
        int sum = start;
        for (T element : elements) {
            sum += value.apply(element);
        }
        return sum;
    }

    /** Whether the file kind names no extension (or is missing). */
    public static boolean isNone(Handler2 handler) {
        return handler == null || handler.getExtension().isEmpty();
    }

    /** Starts an outside program with its arguments, without waiting for it; a failure to start is logged. */
    public static void run(String program, String[] arguments) {
        java.util.List<String> command = new java.util.ArrayList<>();
        command.add(program);
        command.addAll(java.util.Arrays.asList(arguments));
        try {
            // inheritIO sends the program's output to this process's console; the call does not
            // wait for the program to end.
            new ProcessBuilder(command).inheritIO().start();
        } catch (java.io.IOException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Whether the text is null, empty or only blanks. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** Whether the value is null. */
    public static boolean isNull(Object value) {
        return value == null;
    }

    /** Whether a path is null or empty. */
    public static boolean isUnset(java.nio.file.Path path) {
        return path == null || path.toString().isEmpty();
    }

    /** A number written with a dot or a comma as decimal separator. */
    public static double parseNumber(String text) {
        // Only one separator is allowed: "1,5" gives 1.5, but "1,234.5" becomes "1.234.5" and
        // throws NumberFormatException.
        return Double.parseDouble(text.trim().replace(',', '.'));
    }

    /** A value rounded to the given number of decimals. */
    public static double round(double value, int decimals) {
        // valueOf goes through the double's shortest text, so 2.675 to 2 decimals gives 2.68.
        // Halves round away from zero, and NaN or infinity throws NumberFormatException.
        return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    /** Fills a message pattern with the arguments. */
    public static String formatMessage(String pattern, Object[] arguments) {
        return format(pattern, arguments);
    }

    /** Fills a message pattern ("{0}" placeholders, as the program's messages use) with the arguments. */
    public static String format(String pattern, Object... arguments) {
        // MessageFormat treats single quotes as escapes: "it's {0}" loses the quote and leaves {0}
        // unfilled. Numbers get the default locale's grouping.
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

    /** Whether the map is null or empty. */
    public static boolean isNullOrEmpty(java.util.Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** A colour as "#rrggbb". */
    public static String colorToHex(Color color) {
        // Alpha is dropped; Color(255, 0, 128) gives "#ff0080".
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** True for null or an empty collection. */
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** A list of the given elements. */
    @SafeVarargs
    public static <T> java.util.List<T> listOf(T... elements) {
        return asList(elements);
    }

    /** A modifiable list of the given elements. */
    @SafeVarargs
    public static <T> java.util.List<T> asList(T... elements) {
        // Copies into an ArrayList, so the list can grow and does not write through to the array.
        return new java.util.ArrayList<>(java.util.Arrays.asList(elements));
    }

    /** The counters of the checks that run now; none gives an empty array. */
    public static Counter2[] current() {
        return new Counter2[0];
    }

    /** The value, held within the bounds. */
    public static double clamp(double value, double min, double max) {
        // With min above max the result is min; a NaN value passes through as NaN.
        return Math.max(min, Math.min(max, value));
    }

    public static boolean isNotEmpty(java.util.Collection<?> c) {
        return !isEmpty(c);
    }

    /** The first item of the collection, or null when it is empty. */
    public static <T> T firstOf(java.util.Collection<T> c) {
        // First in the collection's iteration order.
        return isEmpty(c) ? null : c.iterator().next();
    }

    public static boolean isEmpty(java.util.Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** True for null or an empty text. */
    public static boolean isNullOrEmpty(java.util.Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** The enum constant named by {@code text} (case and surrounding blanks ignored), or {@code defaultValue}. */
    public static <E extends Enum<E>> E parseEnum(Class<E> type, String text, E defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Locale.ROOT keeps the upper-casing the same in every locale. Only constants whose
            // names are all upper case can match.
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

    /** The icon of a name (16 pixels). */
    public static javax.swing.Icon loadIcon(String name) {
        return IconLoader.loadIconForName(name, 16);
    }

    /** A value as text for a message ("null" for none). */
    public static String describe(Object value) {
        return String.valueOf(value);
    }

    /** A future that completes when all the stages have (exceptionally if one did); null stages are skipped. */
    public static java.util.concurrent.CompletableFuture<Void> allOf(java.util.List<?> stages) {
        // Every non-null stage must be a CompletableFuture, or the cast throws ClassCastException.
        // An empty list gives a completed future.
        return java.util.concurrent.CompletableFuture.allOf(stages.stream().filter(java.util.Objects::nonNull)
                .map(java.util.concurrent.CompletableFuture.class::cast)
                .toArray(java.util.concurrent.CompletableFuture[]::new));
    }

    /** Whether a path is missing or names no file or folder that exists. */
    public static boolean isInvalidPath(java.nio.file.Path path) {
        // An empty path resolves to the working folder and would count as existing, so it is
        // checked on its own.
        return path == null || path.toString().isEmpty() || !java.nio.file.Files.exists(path);
    }

    /** The function of the value, or the default when the value (or the result) is null. */
    public static <T, R> R map(T value, java.util.function.Function<? super T, ? extends R> function, R defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        R result = function.apply(value);
        return result != null ? result : defaultValue;
    }

    /** The items of the first array followed by those of the second. */
    public static <T> T[] concat(T[] first, T[] second) {
        // The result has the first array's runtime type; an element of second that cannot be
        // stored there throws ArrayStoreException.
        T[] result = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The coordinates of a point or vector, separated by the text. */
    public static String join(org.jogamp.vecmath.Tuple3d t, String separator) {
        // Example: (1, 2, 3) with ", " gives "1.0, 2.0, 3.0".
        return t.x + separator + t.y + separator + t.z;
    }

    public static String join(org.jogamp.vecmath.Tuple3f t, String separator) {
        return t.x + separator + t.y + separator + t.z;
    }

    /** As {@link #join(org.jogamp.vecmath.Tuple3f, String)}. */
    public static String format(org.jogamp.vecmath.Tuple3f t, String separator) {
        return join(t, separator);
    }

    /** A number with three decimals (as is for other values). */
    public static String toText(Object value) {
        // Locale.ROOT keeps a dot as separator: 2 gives "2.000", and 1.23456 gives "1.235".
        return value instanceof Number ? String.format(java.util.Locale.ROOT, "%.3f", ((Number) value).doubleValue())
                : String.valueOf(value);
    }

    /** Makes the folder (emptied first if {@code clear}) for the files of the named step. */
    public static void prepareFolder(java.nio.file.Path folder, String name, boolean clear) {
        BasePaths.prepare(folder, clear);
    }
}
