package unnamed;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonString;
import javax.json.JsonValue;

/**
 * Reads values written as text: flat JSON maps and colours.
 */
public final class Parser {

    private Parser() {
    }

    /** Appends a child element named tag that holds the value as text (empty for null) to the parent. */
    public static org.w3c.dom.Element addElement(org.w3c.dom.Document doc, org.w3c.dom.Element parent, String tag,
            Object value) {
        org.w3c.dom.Element child = doc.createElement(tag);
        // A null value gives an empty element, not a missing one, so the tag is always present.
        child.setTextContent(value == null ? "" : value.toString());
        parent.appendChild(child);
        return child;
    }

    /**
     * Reads a flat JSON object into a map of texts, in the order of the object. The text is either the JSON
     * object itself or the path of a file that holds it.
     */
    public static Map<String, String> parseMap(String json) throws FileNotFoundException {
        String text = json == null ? "" : json.trim();
        // Text starting with '{' is parsed directly; anything else, including null or empty text,
        // is opened as a file path, so an empty path throws FileNotFoundException.
        Reader source = text.startsWith("{") ? new StringReader(text) : new FileReader(text);
        Map<String, String> map = new LinkedHashMap<>();
        // Closing the JSON reader also closes the underlying reader or file.
        try (JsonReader reader = Json.createReader(source)) {
            JsonObject object = reader.readObject();
            for (Map.Entry<String, JsonValue> entry : object.entrySet()) {
                JsonValue value = entry.getValue();
                // Strings lose their quotes; numbers, booleans, null and nested values keep their
                // JSON text, e.g. 3 becomes "3" and true becomes "true".
                map.put(entry.getKey(), value instanceof JsonString ? ((JsonString) value).getString() : value.toString());
            }
        }
        return map;
    }

    /**
     * Reads a colour written as #RRGGBB, #AARRGGBB (or 0x...) or as "r, g, b" / "r, g, b, a" with parts from 0 to 255.
     */
    public static Color parseColor(String text) {
        String value = text.trim();
        if (value.contains(",")) {
            // The split drops spaces around commas; fewer than three parts throw
            // ArrayIndexOutOfBoundsException, and parts outside 0 to 255 make Color throw
            // IllegalArgumentException.
            String[] parts = value.split("\\s*,\\s*");
            int r = Integer.parseInt(parts[0].trim());
            int g = Integer.parseInt(parts[1].trim());
            int b = Integer.parseInt(parts[2].trim());
            // Without a fourth part the colour is fully opaque.
            int a = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
            return new Color(r, g, b, a);
        }
        String hex = value.startsWith("#") ? value.substring(1)
                : value.startsWith("0x") || value.startsWith("0X") ? value.substring(2) : value;
        // Parsed as a long so that eight hex digits such as FF000000 fit; the cast then keeps the
        // low 32 bits.
        long bits = Long.parseLong(hex, 16);
        // More than six digits puts alpha in the top byte; six or fewer give opaque RGB, e.g.
        // #FF0000 is opaque red.
        return hex.length() > 6 ? new Color((int) bits, true) : new Color((int) bits);
    }

    /**
     * Reads a settings file of "key=value" lines (Properties syntax: '#' comments, ':' or '=' separators) into the
     * store, each value as text. Returns null when the file was read, else the reason it could not be read.
     */
    public static String readInto(java.io.File file, CountedMap store) {
        java.util.Properties properties = new java.util.Properties();
        try (Reader reader = new java.io.InputStreamReader(new java.io.FileInputStream(file),
                java.nio.charset.StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (java.io.IOException | IllegalArgumentException e) {
            return e.toString();
        }
        // Keys are added on top of what the store holds, overwriting existing ones.
        for (String key : properties.stringPropertyNames()) {
            store.put(key, properties.getProperty(key));
        }
        return null;
    }

    /** The whole number a text holds, or the fallback when it holds none. */
    public static int parse(String text, int fallback) {
        try {
            // Surrounding spaces are allowed; null text throws on trim and falls back like a
            // non-number.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return fallback;
        }
    }

    /** A number written with a '.' or ',' as decimal mark; an empty text is 0. */
    public static Number parseNumber(String text) {
        // A comma becomes a dot, so "1,5" gives 1.5. Null or blank text yields Integer 0, any
        // other text a Double.
        String value = text == null ? "" : text.trim().replace(',', '.');
        if (value.isEmpty()) {
            return 0;
        }
        // Text that is no number throws NumberFormatException.
        return Double.valueOf(value);
    }

    /** Writes a modifier plan to a file as JSON; true when written. */
    public static boolean write(java.nio.file.Path file, ModifierPlan plan) throws java.io.IOException {
        if (file.getParent() != null) {
            // Missing parent folders are made first; a path without a parent is written in the
            // current folder.
            java.nio.file.Files.createDirectories(file.getParent());
        }
        try (java.io.Writer out = java.nio.file.Files.newBufferedWriter(file, java.nio.charset.StandardCharsets.UTF_8);
                javax.json.JsonWriter writer = javax.json.Json.createWriter(out)) {
            writer.writeObject(plan.toJson());
        }
        // Errors are thrown, so whenever the method returns, it returns true.
        return true;
    }

    /** A number written with a '.' or ',' as decimal mark (as {@link #parseNumber}). */
    public static Number parse(String text) {
        return parseNumber(text);
    }
}
