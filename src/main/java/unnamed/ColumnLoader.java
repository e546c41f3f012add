package unnamed;

import java.util.ArrayList;

/**
 * Reads the column settings of the tables from configuration text: lists ("a, b, 2.5") and maps
 * ("key=value, key=value"), and the labels and widths of named columns.
 */
public final class ColumnLoader {

	private ColumnLoader() {
	}

	/** The comma-separated items of the text; numeric items become Doubles. */
	public static ArrayList parseList(String text) {
		ArrayList<Object> list = new ArrayList<>();
		// Null text gives an empty list, not null.
		if (text == null) return list;
		for (String item : text.split(",")) {
			item = item.trim();
			// Empty items are skipped, so "a,,b" gives [a, b].
			if (item.isEmpty()) continue;
			try {
				// "2" becomes 2.0, and texts such as "NaN" or "1e3" also parse as Doubles.
				list.add(Double.valueOf(item));
			} catch (NumberFormatException e) {
				list.add(item);
			}
		}
		return list;
	}

	/** The comma-separated {@code key=value} pairs of the text. */
	public static CountedMap parseMap(String text) {
		CountedMap map = new CountedMap();
		if (text == null) return map;
		for (String pair : text.split(",")) {
			// Split at the first '=', so "k=a=b" maps k to "a=b". Pairs with no '=' or starting
			// with '=' are dropped, and values cannot hold commas.
			int eq = pair.indexOf('=');
			if (eq > 0) map.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
		}
		return map;
	}

	/** Each column's label: the localized text of its name. */
	public static CountedMap loadLabels(String[] columns) {
		CountedMap labels = new CountedMap();
		if (columns != null)
			for (String column : columns) labels.put(column, LocalizedMessage.format(column));
		return labels;
	}

	/** Whether each column is shown, from the configuration key {@code <column>.visible} (shown by default). */
	public static CountedMap loadColumns(String[] columns) {
		CountedMap visible = new CountedMap();
		if (columns != null)
			for (String column : columns) visible.put(column, AppConfig2.config == null || AppConfig2.config.getBoolean(column + ".visible", true));
		return visible;
	}

	/** Each column's width in pixels, from the configuration key {@code <column>.width} (0: automatic). */
	public static CountedMap loadWidths(String[] columns) {
		CountedMap widths = new CountedMap();
		if (columns != null)
			for (String column : columns) widths.put(column, AppConfig2.config.getInt(column + ".width", 0));
		return widths;
	}

	/** Each column's title on the left side of the tree table: the localized text of {@code <column>.left}. */
	public static CountedMap loadLeftTitles(String[] columns) {
		return loadTitles(columns, ".left");
	}

	/** Each column's title on the right side of the tree table: the localized text of {@code <column>.right}. */
	public static CountedMap loadRightTitles(String[] columns) {
		return loadTitles(columns, ".right");
	}

	private static CountedMap loadTitles(String[] columns, String suffix) {
		CountedMap titles = new CountedMap();
		if (columns != null)
			for (String column : columns) titles.put(column, LocalizedMessage.format(column + suffix));
		return titles;
	}
}
