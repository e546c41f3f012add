/*
 * Holds build metadata as static state: version name, build date, app name, install path and
 * manifest text. The static initializer decodes a string table and fills the fields from fixed
 * indices. loadManifest and loadVersion can later overwrite the mutable fields that the getters
 * return. Both load methods may rewrite versionName, and loadVersion also resets buildDate.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class BuildInfo {
	public static final String fullVersion;
	private static final String defaultTag = "";
	public static final String appName;
	public static final Path installPath;
	private static final String buildTag;
	private static String buildDate;
	private static String versionName;

	private static final String[] strings;


	static {
		// Расшифровка таблицы строк: два блока, у каждого свой ключ;
		// длина каждого следующего фрагмента хранится перед ним
		String[] decoded = new String[33];
		int count = 0;
		String str = "";
		int strLength = "".length();
		char partLength = 7;
		int key = 3;
		boolean lastBlock = false;
		int pos = -1;

		while (true) {
			pos++;
			char[] strChars = str.substring(pos, pos + partLength).toCharArray();

			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0 -> mask = 81;
					case 1 -> mask = 97;
					case 2 -> mask = 111;
					case 3 -> mask = 19;
					case 4 -> mask = 25;
					case 5 -> mask = 40;
					default -> mask = 112;
				}
				// The mask repeats every seven chars of a fragment and is combined with the block
				// key; for example, k = 8 uses the case 1 mask.
				strChars[k] = (char) (strChars[k] ^ (key ^ mask));
				k++;
			} while (k < strChars.length);

			decoded[count++] = new String(strChars).intern();

			// When a fragment ends at or past the block length, the first block hands over to the
			// second block's key and starting length, and the second block ends the loop.
			if ((pos += partLength) < strLength) {
				partLength = str.charAt(pos);
				continue;
			}

			if (lastBlock) {
				break;
			}

			str = "";
			strLength = "".length();
			partLength = '\r';
			key = 6;
			pos = -1;
			lastBlock = true;
		}

		strings = decoded;
		buildTag = strings[27];
		appName = strings[10];
		// The install path nests the full version, edition suffix included, under a base directory
		// taken from the table.
		fullVersion = strings[12] + Edition.CURRENT.getSuffix();
		installPath = Paths.get(strings[8], fullVersion);
		buildDate = strings[17];
		versionName = strings[0];
	}

	public static final boolean enabled = true;

	public static String getManifestText() {
		return manifestText;
	}

	private static String manifestText;

	public static String getChannel() {
		return strings[29];
	}

	public static String getFlavor() {
		return defaultTag;
	}

	public static String getBuildDate() {
		return buildDate;
	}

	public static String getVersionName() {
		return versionName;
	}

	private BuildInfo() {
		/* do nothing */
	}

	/** Прочитать версию из файла манифеста */
	public static void loadManifest(Manifest manifest) {
		System.out.println(strings[21]);
		Attributes attributes = manifest.getEntries().get(strings[16]);
		// appVersion starts from a table default, and BUILD stays null unless a key that reaches
		// BUILD is matched.
		String appVersion = strings[4];
		ProfileEntry[] profiles = Profile2.getEntries();
		String FLAVOR = "";
		String BUILD = null;

		if (attributes != null) {
			List<String> attr = new ArrayList<>(attributes.size());

			for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
				String attrKey = entry.getKey().toString();
				String attrValue = entry.getValue().toString();
				attr.add(attrKey + strings[11] + attrValue);

				// При наличии профилей значение заполняет и все следующие поля
				buildNumber:
				{
					appVersionField:
					{
						if (attrKey.equals(strings[28])) {
							buildDate = attrValue;
							if (profiles == null) continue;
						} else if (attrKey.equals(strings[22])) {
							break appVersionField;
						} else if (attrKey.equals(strings[26])) {
							break buildNumber;
						} else if (!attrKey.equals(strings[25])) {
							continue;
						}
						FLAVOR = attrValue;
						if (profiles == null) continue;
					}
					appVersion = attrValue;
					if (profiles == null) continue;
				}
				BUILD = attrValue;
			}


			// Sorting the joined key-value lines makes manifestText independent of the map's
			// iteration order.
			attr.sort((c1, c2) -> c1.compareTo(c2));
			manifestText = String.join("\n", attr);
			versionName = String.format(strings[19], appVersion, FLAVOR);
		}


		// Only a nonempty BUILD adds the build suffix; otherwise versionName keeps the value
		// formatted above.
		if (BUILD != null && !BUILD.equals("")) versionName = String.format(strings[20], versionName, BUILD);
	}

	/** Прочитать версию из файла версии */
	public static void loadVersion(Properties prop, Properties version, Properties dtVersion) {
		int major = Integer.parseInt(version.getProperty(strings[15], ""));
		int minor = Integer.parseInt(version.getProperty(strings[23], ""));
		int build = Integer.parseInt(version.getProperty(strings[7], ""));
		int verBuild = Integer.parseInt(dtVersion.getProperty(strings[1], ""));
		String BUILD = version.getProperty(strings[31], "");

		// versionName combines three numbers from version with one from dtVersion.
		versionName = String.format(strings[13], major, minor, build, verBuild);

		if (BUILD != null && !BUILD.equals("")) versionName = String.format(strings[3], versionName, BUILD);
		// buildDate records when this method runs, formatted with a pattern from the table.
		buildDate = new SimpleDateFormat(strings[24]).format(new Date());
		// The table suffix comes after any build suffix added on the line before.
		versionName = versionName + strings[9];
	}
}
