package unnamed;

import java.util.HashMap;
import java.util.Map;

/** A named table of aliases: per key, the abbreviations and names registered for each value. */
public class AliasTable {

    /** Per key, each alias mapped to its value. */
    final Map<String, Map<String, Integer>> aliases = new HashMap<>();

    /** The table's name. */
    final String name;

    /**
     * Starts with no keys. The maps are filled through the package-level field.
     */
    public AliasTable(String name) {
        this.name = name;
    }
}
