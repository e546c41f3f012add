package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * An object that writes itself into a JSON object and reads itself back from one. Each method returns
 * false when the object could not be written or read.
 */
public interface JsonConvertible {

    boolean writeJson(JsonObjectBuilder json);

    /**
     * Reads into this object from the given JSON rather than making a new one.
     */
    boolean readJson(JsonObject json);
}
