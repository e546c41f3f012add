/*
 * Loads icons from class-path resources once, when the class is initialized. The static
 * initializer first fills a private string table by an XOR pass over encoded character data. It
 * then uses the table's entries as resource names and path prefixes. loadIconList reads
 * whitespace-separated image names from one resource, and loadNamedIcons reads a properties
 * resource that maps keys to image paths. Both results are exposed as unmodifiable collections.
 */
package unnamed;

import java.awt.Image;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads a list of icons and a map of named icons from the class path.
 */
public class IconLoader2 {

	public static final List<Icon> icons;
	public static final Map<String, Icon> iconsByName;

	/**
	 * Decoded string table holding the resource names, path prefixes and error-message prefix read
	 * by the methods below.
	 */
	private static final String[] strings;

	/**
	 * decode the string table, then load the icons
	 */
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int length = data.length();
		char partLength = '\u0015';
		int index = -1;
		int key = 28;
		boolean lastPart = false;
		while (true) {
			// Pre-incrementing index skips the length char before each part; the first part starts
			// at zero because index begins at -1.
			final String part = data.substring(++index, index + partLength);
			final char[] chars = part.toCharArray();
			int k = 0;
			do {
				final int mask;
				switch (k % 7) {
				case 0:
					mask = 110;
					break;
				case 1:
					mask = 20;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 39;
					break;
				case 4:
					mask = 74;
					break;
				case 5:
					mask = 42;
					break;
				default:
					mask = 19;
					break;
				}
				// The mask cycles every seven positions. For example, position 8 uses mask 20 (8 %
				// 7 = 1), so with key 28 that char is XORed with 28 ^ 20 = 8.
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			// After a part, index points at the next length char, whose code gives the next part's
			// length.
			if ((index += partLength) < length) {
				partLength = data.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Switches to the second block with its own first length and key; lastPart ends the
			// loop once that block is used up.
			data = "";
			length = data.length();
			partLength = '\r';
			index = -1;
			key = 123;
			lastPart = true;
		}
		// strings must be assigned before both loaders run, since they read resource names from it
		// and openResource builds its error message from it.
		strings = decoded;
		icons = loadIconList();
		iconsByName = loadNamedIcons();
	}

	private static List<Icon> loadIconList() {
		final List<Icon> loaded = new ArrayList<Icon>();
		final String resFile = strings[4];
		final String resLink = strings[1];
		try {
			final Scanner scan = new Scanner(openResource(resFile));
			String name;
			while (scan.hasNext()) {
				name = scan.next();
				final InputStream is = openResource(resLink + name);
				final Icon img = new ImageIcon(ImageIO.read(is));
				loaded.add(img);
				is.close();
			}
			scan.close();
		} catch (final IOException e) {
			// An IOException ends loading; icons read before it are kept in the returned list.
			Log.logger.error(e);
		}
		return Collections.unmodifiableList(loaded);
	}

	private static Map<String, Icon> loadNamedIcons() {
		final Map<String, Icon> icons = new HashMap<String, Icon>();
		final String resFile = strings[0];
		final String resLink = strings[3];

		try {
			final Properties props = new Properties();
			final InputStream is = openResource(resFile);
			props.load(is);
			is.close();
			// Each property value is appended to the path prefix, and its key becomes the map key.
			for (final Map.Entry<Object, Object> entry : props.entrySet()) {
				final InputStream is1 = openResource(resLink + entry.getValue());
				final Icon img = new ImageIcon(ImageIO.read(is1));
				icons.put(entry.getKey().toString(), img);
				is1.close();
			}
		} catch (final IOException e) {
			Log.logger.error(e);
		}
		return Collections.unmodifiableMap(icons);
	}

	/**
	 * Opens a resource as InputStream.
	 * 
	 * @param name
	 *            the name of the resource
	 * @return an InputStream to the resource name
	 * @throws IOException
	 *             if the resource can not be opened
	 */
	public static InputStream openResource(final String name)
			throws IOException {
		final InputStream result = IconLoader2.class.getResourceAsStream(name);
		try {
			// getResourceAsStream gives null for a missing resource, which is reported as
			// FileNotFoundException with a prefixed name.
			if (result == null) {
				throw new FileNotFoundException(strings[2] + name);
			}

			return result;
		} catch (final IOException e) {
			throw toIOException(e);
		}
	}

	/**
	 * Only ImageIcon carries an Image here; any other Icon yields null.
	 */
	public static Image toImage(final Icon icon) {
		return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
	}

	/**
	 * Returns the given exception unchanged.
	 * 
	 * @param ex
	 *            the exception
	 * @return the same exception
	 */
	private static IOException toIOException(final IOException ex) {
		return ex;
	}

}
