package unnamed;

/** The categories of items and check lines, and the marker text that the check lines set. */
public enum Category {
    EQUIPMENTCHECK_DUPLICATED,
    LINECHECK_STATE_DONE_WITH_TWO_EQUIPMENT;

    private static String marker = "";

    public static void setMarker(String value) {
        // A null value is stored as an empty string, so the marker is never null.
        marker = value == null ? "" : value;
    }
}
