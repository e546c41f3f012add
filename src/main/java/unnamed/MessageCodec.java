package unnamed;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonValue;

/**
 * Encodes the program's requests to the sync service and decodes its messages. A message is a JSON object
 * with the request's "id" and its "data" (an object of texts).
 */
public class MessageCodec {

    /** The requests sent and not yet answered, with the controller the answer goes to. */
    private final Map<String, SyncControl> pending = new ConcurrentHashMap<>();

    /** Encodes a new request with a fresh id. */
    public RequestPayload a(Map<String, String> data) {
        // A random UUID keeps the ids of requests sent at the same time apart.
        String id = UUID.randomUUID().toString();
        return new RequestPayload(id, a(id, data));
    }

    /** Encodes the data as the message of the given id. */
    public String a(String id, Map<String, String> data) {
        JsonObjectBuilder body = Json.createObjectBuilder();
        // A null value is sent as an empty text, because the JSON builder takes no null string.
        data.forEach((key, value) -> body.add(key, value == null ? "" : value));
        JsonObjectBuilder message = Json.createObjectBuilder().add("data", body);
        // Without an id the key is left out, and such a message decodes with a null id.
        if (id != null) {
            message.add("id", id);
        }
        return message.build().toString();
    }

    /** Notes that a request was sent for the controller; its answer is expected. */
    public void a(String id, SyncControl controller) {
        // ConcurrentHashMap lets sending and answering threads share the map. It takes no null id
        // or controller, and a repeated id replaces the earlier controller.
        pending.put(id, controller);
    }

    /** Decodes a message; a message that is no JSON object of texts is marked invalid. */
    public ParsedMessage a(String text) {
        try {
            JsonObject message = Json.createReader(new StringReader(text)).readObject();
            // A non-text "id" throws here, and the message is then marked invalid.
            String id = message.containsKey("id") ? message.getString("id") : null;
            Map<String, String> data = new LinkedHashMap<>();
            // A missing "data" gives null and leaves the data empty; a "data" that is not an
            // object throws.
            JsonObject body = message.getJsonObject("data");
            if (body != null) {
                for (Map.Entry<String, JsonValue> entry : body.entrySet()) {
                    // One non-text value fails the cast, and the whole message is marked invalid.
                    data.put(entry.getKey(), ((JsonString) entry.getValue()).getString());
                }
            }
            if (id != null) {
                // The answer ends the wait for its request; an unknown id changes nothing.
                pending.remove(id);
            }
            return new ParsedMessage(false, id, data);
        } catch (RuntimeException e) {
            // JSON parse errors and wrong types all arrive as runtime exceptions. An invalid
            // message carries no id, so its request stays pending.
            return new ParsedMessage(true, null, null);
        }
    }
}
