package unnamed;

import java.util.HashMap;

/** Named settings (attributes) of a model or node. */
public class Settings3 extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public void set(String key, Object value) {
		put(key, value);
	}

	/** The value as text, or null when absent. */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}


	/** Reads settings written by {@link #serialize}: "key=value" or a bare flag, separated by ';'. */
	public void parse(String text) {
		// Adds to the present entries without clearing them. A key read again takes the new value.
		for (String part : text.split(";")) {
			String item = part.trim();
			if (item.isEmpty()) {
				continue;
			}
			int eq = item.indexOf('=');
			if (eq < 0) {
				// A bare word becomes Boolean.TRUE. Other values stay text, so "n=5" stores "5".
				put(item, Boolean.TRUE);
			} else {
				// Splits at the first '=' only, so "a=b=c" gives key "a" and value "b=c".
				put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
			}
		}
	}

	/** Sets a flag. */
	public void add(String flag) {
		put(flag, Boolean.TRUE);
	}

	/** The settings as text that {@link #parse} reads back. */
	public String serialize() {
		StringBuilder text = new StringBuilder();
		for (java.util.Map.Entry<String, Object> e : entrySet()) {
			if (text.length() > 0) {
				text.append(';');
			}
			text.append(e.getKey());
			// Only Boolean.TRUE is written as a bare flag. A text "true" is written as "k=true"
			// and read back as text.
			if (!Boolean.TRUE.equals(e.getValue())) {
				text.append('=').append(e.getValue());
			}
		}
		return text.toString();
	}
}
