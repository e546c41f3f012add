/*
 * Represents an image resource addressed by a URL, usually one inside a jar. At construction it
 * opens the URL to record whether the named jar entry exists, and it derives a file reference from
 * the URL's file part. Identity, size estimate and text form all come from the URL, while the
 * source key comes from the separate path. The text labels used by toString are unmasked once,
 * when the class loads.
 */
package app.image;

import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.zip.ZipEntry;

import annotations.NonNull;
import unnamed.EntryFilter;
import unnamed.Log;

public class JarResource extends ResourceBase {
	
	/**
	 * Compared by isSameAs and used for the file reference, size estimate and text form.
	 */
	final URL url;
	/**
	 * Cached result of the last jar entry lookup; refreshJarCheck updates it.
	 */
	private boolean inJar;
	private final EntryFilter fileRef;
	/**
	 * Used only to build the source key, so two instances with the same URL but different paths
	 * still count as the same resource.
	 */
	private Path path;
	
	/**
	 * Unpacked when the class loads; toString reads entries 1 and 0.
	 */
	private static final String[] toStringParts= unpack("", 4);
	
	/**
	 * Create a new instance of {@code JarResource} for the specified url.
	 * 
	 * @param url
	 *            URL
	 * @param engine
	 *            {@link Engine}
	 * @throws NullPointerException
	 *             if the input is {@code null}
	 */
	public JarResource(@NonNull URL url, @NonNull Path path,
			@NonNull Engine engine) {
		super(engine);
		this.url = Objects.requireNonNull(url);
		this.path = Objects.requireNonNull(path);
		// The lookup runs here once, so later calls to refreshJarCheck(false) return this value
		// without opening the URL again.
		inJar = refreshJarCheck(true);
		fileRef = EntryFilter.fromPath(this.url.getFile());
	}
	
	/**
	 * Returns true only when the URL opens as a jar connection and the text after the first '!'
	 * names an existing entry in that jar; every other outcome gives false.
	 */
	private static boolean isJarEntry(@NonNull URL url) {
		try {
			URLConnection con = url.openConnection();
			if (con instanceof JarURLConnection) {
				// fails for jar locations that do not map to a file system path
				Paths.get(((JarURLConnection) con)
						.getJarFileURL().toURI());
				String file = url.getPath();
				// The entry name is the part after the '!' that separates the jar location from
				// the entry.
				file = file.substring(file.indexOf('!') + 1);
				while (file.startsWith(""))
					file = file.substring(1);
				ZipEntry entry = ((JarURLConnection) con).getJarFile()
						.getEntry(file);
				return entry != null;
			}
		} catch (URISyntaxException ex) {
		} catch (IOException e) {
		} catch (Exception e) {
			// Only unexpected exceptions are logged; URI syntax and I/O failures just yield false.
			Log.logger.error(Log.describe(e));
		}
		return false;
	}

	@Override
	protected Resource createState() {
		return new ResourceSource(this);
	}

	@Override
	protected <G> boolean isSameAs(ManagedResource<G> r) {
		if (r instanceof JarResource) {
			JarResource z = (JarResource) r;
			// Only the URL decides sameness; the path and the cached jar flag are ignored.
			return z.url.equals(url);
		}
		return false;
	}
	
	@Override
	public EntryFilter getFileRef() {
		return fileRef;
	}
	
	@Override
	public String getUrl() {
		return url.toString();
	}

	@Override
	public long estimateSize(boolean square) {
		// The square flag is ignored; the estimate is just the number of characters in the URL
		// text.
		return url.toString().length();
	}

	@Override
	public String toString() {
		return new StringBuilder(toStringParts[1])
				.append(super.toString())
				.append(toStringParts[0])
				.append(url.toString()).toString();
	}

	@Override
	public boolean refreshJarCheck(boolean jar) {
		// Passing false skips the connection and returns the cached flag.
		if (jar) {
			inJar = isJarEntry(url);
		}
		return inJar;
	}
	
	@Override
	public Nullable2 getType() {
		return Nullable2.IN_JAR_STREAM;
	}

	@Override
	public SourceKey createSource() {
		// Keyed by the stored path rather than the URL.
		return new SourceKey<>(PathKind.APP_PACKAGE, path);
	}
	
	/**
	 * Splits a table of length-prefixed encoded constants and unmasks each
	 * entry.
	 */
	private static String[] unpack(String packed, int firstLength) {
		// Only two slots are available, so the packed table may hold at most two entries.
		String[] parts = new String[2];
		int count = 0;
		int length = packed.length();
		int chunk = firstLength;
		// Each loop step first moves past a length character; starting at -1 makes the first chunk
		// begin at index 0.
		int pos = -1;
		while (true) {
			pos++;
			parts[count++] = decode(
					packed.substring(pos, pos + chunk).toCharArray());
			// For example, with firstLength 4 the first chunk is 0..3, the character at 4 gives
			// the next length, and that chunk starts at 5.
			if ((pos += chunk) < length)
				chunk = packed.charAt(pos);
			else
				return parts;
		}
	}
	
	private static String decode(char[] chars) {
		int index = 0;
		do {
			int mask;
			// The mask cycles with period 7, so index 8 uses the same mask as index 1.
			switch (index % 7) {
			case 0:
				mask = 109;
				break;
			case 1:
				mask = 3;
				break;
			case 2:
				mask = 63;
				break;
			case 3:
				mask = 34;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 30;
				break;
			default:
				mask = 43;
				break;
			}
			chars[index] = (char) (chars[index] ^ (119 ^ mask));
			index++;
		} while (index < chars.length);
		// The result is interned, so equal decoded labels share one instance.
		return new String(chars).intern();
	}
}
