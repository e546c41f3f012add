package unnamed;

import java.util.LinkedHashMap;

/** Named values written into the header of a point cache, in the order they were put. */
public class Metadata extends LinkedHashMap<String, Object> {
    /**
     * Kept fixed so that serialized metadata stays readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
}
