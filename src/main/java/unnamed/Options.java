package unnamed;

/** Named options of a document's session, as text. */
public class Options extends CountedMap {
    private static final long serialVersionUID = 1L;

    /** The pattern that output files are named by. */
    public static final String OPT_NAME_PATTERN = "namePattern";

    /** The option's value, or null when it is not set. */
    public String getOption(String name) {
        // Any stored value is returned as its toString text, not only a String; a missing name
        // gives null.
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public void setOption(String name, String value) {
        put(name, value);
    }
}
