package unnamed;

import java.util.ArrayList;

/** The scan window's table preferences, read from the configuration (AppConfig2). */
public final class Preferences {

	/** Whether the scan window shows its 3D view beside the table. */
	public static boolean splitView = config().getBoolean("scan.splitView", false);

	private Preferences() {
	}

	private static CountedMap config() {
		return AppConfig2.config == null ? new CountedMap() : AppConfig2.config;
	}

	/** The table's column names, or null when none are configured. */
	public static String[] getNames() {
		String names = config().getString("scan.columns", null);
		return names == null || names.trim().isEmpty() ? null : names.trim().split("\\s*,\\s*");
	}

	/** Whether the table reports a change of its tree. */
	public static boolean isFlagSet() {
		return config().getBoolean("scan.change", false);
	}

	/** The hover time of the table's rows, in milliseconds. */
	public static int getLimit() {
		return config().getInt("scan.hover", 0);
	}

	/** The requests of the rows' popup menu. */
	public static ArrayList getItems() {
		ArrayList<ApplyRequest> items = new ArrayList<>();
		for (String entry : config().getString("scan.popup", "").split(";")) {
			ApplyRequest request = new ApplyRequest();
			ColumnLoader.parseMap(entry).forEach((key, value) -> request.put(String.valueOf(key), value));
			if (!request.isEmpty()) {
				items.add(request);
			}
		}
		return items;
	}

	/** The request sent when the pointer leaves the table. */
	public static CountedMap getSettings() {
		return ColumnLoader.parseMap(config().getString("scan.mouseOut", ""));
	}

	/** The pattern that splits the bus's names into the filter groups, or null to take the names whole. */
	public static String getSplitPattern() {
		return config().getString("scan.groups", null);
	}
}
