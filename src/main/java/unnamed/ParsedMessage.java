package unnamed;

import java.util.Map;

/** A message of the sync service, decoded. */
public class ParsedMessage {

    /** Whether the message could not be read (it is then ignored). */
    public final boolean a;

    /** The id of the request the message answers, or null. */
    public final String b;

    /** The message's data. */
    public final Map<String, String> c;

    /**
     * Parameters map in order: invalid to a, id to b, data to c; the map is held, not copied.
     */
    public ParsedMessage(boolean invalid, String id, Map<String, String> data) {
        this.a = invalid;
        this.b = id;
        this.c = data;
    }
}
