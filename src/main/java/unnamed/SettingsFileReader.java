/*
 * Parses a line-based settings file into named sections and key/value settings. Lines after a
 * start marker are collected under the label on that marker until an end marker appears. Collected
 * lines with a further prefix are also split into a key and value. Any failure aborts the read and
 * is logged with the path.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsFileReader {
	
	private static final String[] strings;
	
	/**
	 * Holds all state in locals; store tracks whether the current line sits between a start and an
	 * end marker.
	 */
	private void loadSettings(String path) {
		File file = new File(path);
		try {
			try (InputStream in = new FileInputStream(file)) {
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				String strline = "";
				String label = "";
				int lineNo = 0;
				boolean store = false;
				List<String> list = null;
				Map<String, List<String>> sections = new HashMap<>();
				Map<String, String> settings = new HashMap<>();
				while((strline = br.readLine()) != null) {
					lineNo++;
					if (strline.trim().startsWith(strings[1])) {
						String[] sa = strline.trim().split(" ");
						// The label is every token after the marker up to a stop word matched
						// case-insensitively; a marker line with no second space-separated token
						// makes sa[1] throw, ending the read.
						label = sa[1];
						int x = 2;
						while(x < sa.length && !strings[4].equals(sa[x].trim().toLowerCase())) {
							label += " " + sa[x++];
						}
						list = new ArrayList<>();
						// A repeated label replaces the earlier list in sections.
						sections.put(label, list);
						store = true;
						continue;
					}
					if (strline.trim().startsWith(strings[2])) {
						store = false;
						continue;
					}
					if (store) {
						list.add(strline.trim());
						if (strline.trim().startsWith(strings[3])) {
							// split treats the separator as a regex; a line without it has no
							// sa[1], and that exception stops the whole file.
							String[] sa = strline.trim().split(strings[0]);
							String key = sa[0].trim();
							String value = sa[1].trim();
							if (value.startsWith("")) value = value.substring(1);
							// A duplicate key keeps the last value read.
							settings.put(key, value);
						}
					}
				}
				br.close();
			}
		} catch (Exception e) {
			// Missing files and malformed lines alike end here; nothing is rethrown, so callers
			// cannot tell a failed read from a successful one.
			Log.logger.error(new StringBuilder(strings[5]).append(path).toString());
			Log.logger.error(Log.stackTrace(e));
		}
	}
	
	// Decodes the obfuscated string table.
	static {
		// Same chunked XOR decoding as the other class, with its own masks and seeds, filling a
		// six-entry table.
		String[] decoded = new String[6];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 2;
		int offset = -1;
		int seed = 10;
		boolean secondPart = false;
		while (true) {
			++offset;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0: {
						mask = 57;
						break;
					}
					case 1: {
						mask = 59;
						break;
					}
					case 2: {
						mask = 10;
						break;
					}
					case 3: {
						mask = 35;
						break;
					}
					case 4: {
						mask = 32;
						break;
					}
					case 5: {
						mask = 124;
						break;
					}
					default: {
						mask = 86;
					}
				}
				chars[pos] = (char)(chars[pos] ^ (seed ^ mask));
				++pos;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) break;
			data = "";
			dataLength = "".length();
			chunkLength = 2;
			offset = -1;
			seed = 8;
			secondPart = true;
		}
		strings = decoded;
	}
}
