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
        return value == null ? fallback : value;
    }

    /** A modifiable list of the array's elements. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static java.util.List asList(Object... items) {
        return new java.util.ArrayList(java.util.Arrays.asList(items));
    }
}
