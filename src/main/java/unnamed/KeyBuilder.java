package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jogamp.vecmath.Tuple3d;

/**
 * The item details' keys and texts (DetailsPanel): the lookup keys of an item's values and check results (built
 * as {@link NameKeys} builds them), whether an item has a value, its source item, the texts the details add from
 * the program's configuration ({@code details.*}) and the formats of the shown values.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    public static String buildKey(String name, int variant, int index, boolean hasB, boolean specialRail,
            boolean additive, boolean directional, boolean hasS) {
        return NameKeys.buildKey(name, variant, index, hasB, specialRail, additive, directional, hasS);
    }

    /** The key of the check result of a value. */
    public static String buildStateKey(String name, int variant, int index) {
        return NameKeys.buildBaseKey(name, variant, index);
    }

    /** Whether the item holds a value under the name, in any of its decorated forms. */
    public static boolean hasProperty(String name, ItemInfo item) {
        String base = NameKeys.stripDecorations(name);
        for (String key : item.getValueKeys()) {
            if (NameKeys.stripDecorations(key).equalsIgnoreCase(base)) {
                return true;
            }
        }
        return false;
    }

    /** The item the given one was made from (its parent), or null. */
    public static ItemInfo lookupSource(ItemInfo item) {
        ClassKind parent = item == null ? null : item.getParentKind();
        return parent instanceof ItemInfo ? (ItemInfo) parent : null;
    }

    private static String config(String key) {
        return AppConfig2.config == null ? "" : AppConfig2.config.getString("details." + key, "");
    }

    public static String getCommonInfo() {
        return config("common");
    }

    public static String getHeaderInfo() {
        return config("header");
    }

    public static String getExtendedInfo() {
        return config("extended");
    }

    public static String getSupplementInfo() {
        return config("supplement");
    }

    public static String getNoteInfo() {
        return config("note");
    }

    public static String getParentInfo() {
        return config("parent");
    }

    /** The unit written after the values. */
    public static String getSuffix() {
        return config("unit");
    }

    public static String formatPrimary(Object value) {
        return format(value);
    }

    public static String formatSecondary(Object value) {
        return format(value);
    }

    public static String formatExtra(Object value) {
        return format(value);
    }

    /** The item's detailed description. */
    public static String describe(ItemInfo item) {
        return item == null ? "" : item.getDescription(true);
    }

    /** A number with three decimals, a vector as "x; y; z", a date to the minute; empty for none. */
    static String format(Object value) {
        if (value instanceof Number) {
            return String.format("%.3f", ((Number) value).doubleValue());
        }
        if (value instanceof Tuple3d) {
            Tuple3d t = (Tuple3d) value;
            return String.format("%.3f; %.3f; %.3f", t.x, t.y, t.z);
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format((Date) value);
        }
        return value == null ? "" : value.toString();
    }
}
