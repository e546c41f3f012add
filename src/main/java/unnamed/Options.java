package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Named options of a document's session, as text. */
public class Options {

    /** The pattern that output files are named by. */
    public static final String OPT_NAME_PATTERN = "namePattern";

    private final Map<String, String> values = new HashMap<>();

    /** The option's value, or null when it is not set. */
    public String getOption(String name) {
        return values.get(name);
    }

    public void setOption(String name, String value) {
        values.put(name, value);
    }
}
