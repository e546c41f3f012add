/*
 * Static helpers that turn a document (a Command and its ClassKind children) into exported text:
 * plain and detailed reports, per-type row files, record sinks and an XML tree. The decoded string
 * table supplies header lines, log messages, format patterns and the names behind the public
 * constants, so the static block that fills it must run before any other static field is read.
 * formatValue and its helpers render values with the report's French locale and five decimal
 * places, while the coordinate helpers use Locale.US and multiply by 1000. groupByName groups
 * children by type name, and the writeGroups methods hand each group to a per-group writer,
 * stopping at the first failure.
 */
package unnamed;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;

import org.jogamp.vecmath.Tuple3f;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ReportExporter {

	/**
	 * Filled once by the static block and read by index everywhere below. Java runs static
	 * initialisers in textual order, so the block must stay above every field that reads from this
	 * array; moved below them, those fields would index a null array and class initialisation
	 * would fail with NullPointerException.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table used by this class.
		String[] decoded = new String[130];
		// The count returned for the first segment is the start index for the second, so the two
		// segments fill the array back to back.
		int count = decodeSegment(decoded, 0, "", 5, 14);
		decodeSegment(decoded, count, "", 3, 47);
		strings = decoded;
	}

	/**
	 * Cuts data into consecutive chunks and decodes each into target from index count onward,
	 * returning the next free index. The first chunk is firstLength characters long, and the
	 * character right after each chunk gives the length of the next one. With firstLength 5, the
	 * chunk is positions 0 to 4, the character at 5 holds the next length L, and the next chunk is
	 * positions 6 to 5+L. Decoding stops once the position reaches the end of data.
	 */
	private static int decodeSegment(String[] target, int count, String data, int firstLength, int key) {
		int length = data.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			target[count++] = decode(data.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos >= length) {
				return count;
			}
			chunkLength = data.charAt(pos);
		}
	}

	/**
	 * XORs each character with key combined with a mask that repeats every seven positions, so
	 * position 7 uses the same mask as position 0. The result is interned, so equal decoded
	 * strings share one instance.
	 */
	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 53;
				break;
			case 1:
				mask = 33;
				break;
			case 2:
				mask = 117;
				break;
			case 3:
				mask = 74;
				break;
			case 4:
				mask = 84;
				break;
			case 5:
				mask = 17;
				break;
			default:
				mask = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private ReportExporter() {
	}

	/**
	 * Builds a DOM tree with one root element and one child element per document child. It returns
	 * false, after a debug log, only when the document builder or the transformer cannot be
	 * created. Other exceptions propagate to the caller.
	 */
	public static boolean exportXml(File root, Command document, geometry.Matrix4 transform) {
		String reroute = Probe.check();

		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document xmlDoc = builder.newDocument();

			Element refRoot = xmlDoc.createElement(strings[120]);
			xmlDoc.appendChild(refRoot);

			// For a Document3 both loops run: this one adds elements named by each child's
			// getName, and the next adds elements named by each child's type name.
			if (document instanceof Document3) {
				((Document3) document).forEachChild(c -> refRoot.appendChild(xmlDoc.createElement(c.getName())));
			}
			for (ClassKind child : Document3.childrenOf(document)) {
				Element x = xmlDoc.createElement(child.getTypeName());
				refRoot.appendChild(x);
			}

			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(strings[57], strings[4]);

			transformer.setOutputProperty(strings[66], ""); //$NON-NLS-1$

		} catch (ParserConfigurationException | TransformerException e) {
			Log.logger.debug(Log.describe(e));
			return false;
		}

		return true;
	}

	/**
	 * newWriter and newReader both use this charset, and readLines uses it too, so text written
	 * and read through these helpers shares one encoding.
	 */
	private static Charset charset() {
		return Charset.forName(strings[21]);
	}

	public static BufferedWriter newWriter(Path path) throws IOException {
		File out = resolveExportFile(path);
		return new BufferedWriter(new FileWriter(out, charset()));
	}

	/**
	 * Both newWriter and newReader go through exportFolder, so the path given to them is taken
	 * relative to whatever that handler resolves.
	 */
	private static File resolveExportFile(Path path) {
		Path p = exportFolder.resolvePath(path, true);
		return p.toFile();
	}

	public static BufferedReader newReader(Path path) throws IOException {
		File in = resolveExportFile(path);
		return new BufferedReader(new FileReader(in, charset()));
	}

	/**
	 * Unlike newReader, this reads the given path as it is and does not resolve it through
	 * exportFolder.
	 */
	public static List<String> readLines(Path path) throws IOException {
		return Files.readAllLines(path, charset());
	}

	/**
	 * Writes the groups one at a time through CsvWriter. It stops at the first group that fails,
	 * so any groups after it are not written. An empty map returns true. When the map comes from
	 * groupByName, the order of the groups is whatever the HashMap yields.
	 */
	public static boolean writeGroupsA(Path path, Map<String, List<ClassKind>> groups) {
		String reroute = Probe.check();

		for (Map.Entry<String, List<ClassKind>> entry : groups.entrySet()) {
			String type = entry.getKey();
			List<ClassKind> group = entry.getValue();

			Log.logger.info(strings[71], type);
			if (!CsvWriter.writeGroup(path, type, group, DefaultListener.DEFAULT)) {
				Log.logger.error(strings[109], type);
				return false;
			}
		}

		return true;
	}

	public static final LocalizedMessage unitLength = new LocalizedMessage(strings[64]);
	public static final LocalizedMessage unitArea = new LocalizedMessage(strings[89]);
	public static final LocalizedMessage unitVolume = new LocalizedMessage(strings[74]);
	public static final LocalizedMessage unitMass = new LocalizedMessage(strings[82]);
	public static final LocalizedMessage unitAngle = new LocalizedMessage(strings[46]);
	public static final LocalizedMessage unitTime = new LocalizedMessage(strings[38]);
	public static final LocalizedMessage unitSpeed = new LocalizedMessage(strings[15]);
	public static final LocalizedMessage unitForce = new LocalizedMessage(strings[73]);
	public static final LocalizedMessage unitPressure = new LocalizedMessage(strings[121]);
	public static final LocalizedMessage unitEnergy = new LocalizedMessage(strings[77]);
	public static final LocalizedMessage unitPower = new LocalizedMessage(strings[78]);
	public static final LocalizedMessage unitTemperature = new LocalizedMessage(strings[124]);
	public static final LocalizedMessage unitDensity = new LocalizedMessage(strings[94]);
	public static final LocalizedMessage unitFlow = new LocalizedMessage(strings[3]);
	public static final LocalizedMessage unitStress = new LocalizedMessage(strings[41]);
	public static final LocalizedMessage unitMoment = new LocalizedMessage(strings[112]);
	public static final LocalizedMessage unitAccel = new LocalizedMessage(strings[59]);
	/**
	 * Report formatting uses this locale and decimalPlaces. The coordinate and number helpers
	 * further down use Locale.US, so their decimal separator does not follow this one.
	 */
	private static final Locale locale = Locale.FRENCH;
	private final static int decimalPlaces = 5;

	public static void putFormatted(PropertyKey key, Object value, Map<PropertyKey, String> target) {
		// A null value is stored as null, because formatValue returns null for it.
		target.put(key, formatValue(value, locale, decimalPlaces));
	}

	/** A value in the report's form (its locale and decimal places). */
	public static String formatValue(Object obj) {
		return formatValue(obj, locale, decimalPlaces);
	}

	/** A length in metres in the report's form; lengths are the same in every frame of reference. */
	public static String formatLength(double metres, geometry.Matrix4 reference) {
		return formatValue(LengthUnit.METRE.of(metres));
	}

	/** A text in double quotes, its quotes and backslashes escaped. */
	public static String quote(String text) {
		// Backslashes are escaped first so that the backslashes added in front of quotes are not
		// doubled. For example, a"b\c becomes "a\"b\\c".
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	/**
	 * The checks run in order, so a Measure is handled before the general Number branch. Strings,
	 * Booleans, Paths and enums are returned without normalizeText. Every other non-null result
	 * passes through it. An unknown type is logged as an error and falls back to toString.
	 */
	public static String formatValue(Object obj, Locale locale, int decimalPlaces) {
		String reroute = Probe.check();

		String result = null;

		if (obj == null) {
			return null;
		} else if (obj instanceof Measure) {
			result = formatQuantity((Measure<?>) obj, locale, decimalPlaces);
		} else if (obj instanceof Color) {
			result = NumberCheck.colorText((Color) obj);
		} else if (obj instanceof Number) {
			Number num = (Number) obj;

			// A whole number keeps its plain toString form with no decimals. Any other number goes
			// through NumberText with the given decimal places and locale.
			if (NumberCheck.isWhole(num)) {
				result = num.toString();
			} else {
				String formatted = NumberText.format(num, decimalPlaces, 1, locale);
				result = formatted;
			}
		} else if (obj instanceof Material) {
			result = obj.toString();
		} else if (obj instanceof String) {
			String s = (String) obj;
			return s;
		} else if (obj instanceof Boolean || obj instanceof Path || obj.getClass().isEnum()) {
			return obj.toString();
		} else {
			Log.logger.error(strings[106], obj);
			result = obj.toString();
		}
		return CollectionUtils.normalizeText(result);
	}

	/**
	 * Converts the five handled dimensions to fixed base units before formatting: angle to
	 * radians, length to metres, surface to square metres, time to seconds and volume to cubic
	 * metres. Any other dimension is formatted in its own unit. getDimension must not return null,
	 * because a switch on a null enum throws NullPointerException.
	 */
	private static String formatQuantity(Measure<?> n, Locale locale, int decimalPlaces) {
		String reroute = Probe.check();

		Dimension3 q = n.getDimension();

		String result = null;

		switch (q) {
		case ANGLE:
			result = n.toAngle(AngleUnit.RADIAN).format(decimalPlaces, locale);
			break;
		case LENGTH:
			result = n.toLength(LengthUnit.METRE).format(decimalPlaces, locale);
			break;
		case SURFACE:
			result = n.toArea(AreaUnit.METRE2).format(decimalPlaces, locale);
			break;
		case TIME:
			result = n.toTime(Unit.SECONDS).format(decimalPlaces, locale);
			break;
		case VOLUME:
			result = n.toVolume(VolumeUnit.METRE3).format(decimalPlaces, locale);
			break;
		default:
			result = n.format(decimalPlaces, locale);
			break;
		}

		return result;
	}

	public static Map<String, List<ClassKind>> groupByName(Command document) {
		List<ClassKind> items = Document3.childrenOf(document);
		return groupByNameList(items);
	}

	/**
	 * Groups items by getTypeName and keeps each group in the order of the input list. For
	 * example, [A1, B1, A2] gives {A: [A1, A2], B: [B1]}. A null list gives an empty map. A null
	 * type name becomes an ordinary HashMap key.
	 */
	public static Map<String, List<ClassKind>> groupByNameList(List<ClassKind> items) {
		String reroute = Probe.check();

		Map<String, List<ClassKind>> map = new HashMap<>();

		if (items != null) {
			for (ClassKind u : items) {
				String name = u.getTypeName();
				List<ClassKind> group = map.get(name);
				if (group == null) {
					group = new ArrayList<>();
					map.put(name, group);
				}
				group.add(u);
			}
		}

		return map;
	}

	/**
	 * Collects all report lines in memory and writes them in one go, so nothing is written if
	 * appendLines throws. Only an IOException while writing is caught, logged and turned into
	 * false. FileWriter here uses the platform default charset, not charset().
	 */
	public static boolean writeReport(File file, Command document, ArrayList<Color> palette,
			geometry.Matrix4 globalTransform) {
		List<String> lines = new ArrayList<>();

		EventBus eventBus = EventBus.getInstance();
		// The header line is the product name and version from the EventBus, joined by fixed table
		// text.
		lines.add(strings[11] + eventBus.getProductName() + strings[54] + eventBus.getVersion() + ""); //$NON-NLS-1$
		lines.add(""); // $NON-NLS-1$

		String dateStr = new SimpleDateFormat(strings[118]).format(new Date());
		lines.add(dateStr);

		lines.add(strings[91]);
		lines.add(strings[13]);
		lines.add(strings[37]);

		String reroute = Probe.check();

		lines.add(strings[36]);
		lines.add(strings[6]);
		// The document itself passes its subtree into the same list, starting at depth 0 with the
		// given palette and transform.
		lines.add("" + document.getName()); //$NON-NLS-1$

		document.appendLines(lines, 0, document, palette, globalTransform);

		lines.add(strings[63]);
		lines.add(strings[25]);
		// The last element is empty, so the joined output ends with a newline.
		lines.add(""); //$NON-NLS-1$

		String output = String.join("\n", lines); //$NON-NLS-1$
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(output);
		} catch (IOException e) {
			Log.logger.error(strings[5] + Log.describe(e));
			return false;
		}

		return true;
	}

	public static boolean isSpecialUnit(UnitType unit) {
		return SpecialKind.MSZ.equals(unit) || SpecialKind.VSZ.equals(unit);
	}

	public static boolean isSpecialQuantity(EntryFilter type) {
		return SpecialKind.MSZ.matches(type) || SpecialKind.VSZ.matches(type);
	}

	public static boolean writeSimple(File file, Command document, geometry.Matrix4 globalTransform) {
		// The palette starts with one null element, so the first entry that appendLines sees is
		// null. The capacity of 64 only presizes the list.
		ArrayList<Color> palette = new ArrayList<>(64);
		palette.add(null);
		return writeReport(file, document, palette, globalTransform);
	}

	public static void writeWithHeader(File file, Command document, geometry.Matrix4 globalTransform,
			boolean viewMode3D) {
		// The boolean result of writeDetailed is discarded here.
		writeDetailed(file, document, globalTransform, viewMode3D);
	}

	/**
	 * Writes two files. The first is the detailed report. The second, next to it, holds line
	 * segments for each enabled Chance. status1 becomes true only after the first file is written.
	 * status2 becomes false only if writing the second file fails. So the result is true only when
	 * the first write succeeded and the second was either skipped or succeeded.
	 */
	public static boolean writeDetailed(File file, Command document, geometry.Matrix4 globalTransform,
			boolean viewMode3D) {
		String reroute = Probe.check();

		SimpleDateFormat dateFmt = new SimpleDateFormat(strings[93]);

		boolean status1 = false;
		boolean status2 = true;

		List<String> lines = new ArrayList<>();

		// When an application instance exists, its name and edition replace the default name.
		String appName = AppBase.defaultName();
		AppBase app = AppBase.current();
		if (app != null) {
			appName = app.getName() + "" + app.getEdition(); //$NON-NLS-1$
		}

		lines.add(strings[104]);
		lines.add(strings[31] + EventBus.getInstance().getProductName());
		lines.add(strings[50]);
		lines.add(strings[49]);
		lines.add(strings[40] + dateFmt.format(new Date()));
		lines.add(strings[76] + appName);

		lines.add(strings[9]);
		lines.add(strings[62]);

		// Only an IOException from this first write is caught. If it fails, the method still goes
		// on to the segment file but returns false at the end.
		document.appendDetailedLines(lines, 0, document, globalTransform, strings[14], viewMode3D);

		String output = String.join("\n", lines); //$NON-NLS-1$
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writer.write(output);
			status1 = true;
		} catch (IOException e) {
			Log.logger.error(strings[129] + Log.describe(e));
		}

		Document3 pipe = null;
		List<Chance> pipes = new ArrayList<>();

		// A Chance document is exported alone, with its own document as the reference. A Document3
		// contributes every Chance among its items and is its own reference. Any other Command
		// leaves pipes empty, so the method returns after the first file.
		if (document instanceof Chance) {
			pipe = ((Chance) document).document();
			pipes.add((Chance) document);
		} else if (document instanceof Document3) {
			Document3 model = (Document3) document;
			model.forEachItem(u -> {
				if (u instanceof Chance) {
					pipes.add((Chance) u);
				}
			});

			pipe = model;
		}

		if (CollectionUtils.isEmpty(pipes)) {
			return status1 && status2;
		}
		if (pipe == null) {
			return status1 && status2;
		}

		String tab = "\t"; //$NON-NLS-1$
		String wrap = ""; //$NON-NLS-1$

		boolean anyWritten = false;

		lines = new ArrayList<>();
		lines.add(strings[88]);
		lines.add(strings[8] + EventBus.getInstance().getProductName());

		lines.add(strings[19]);
		lines.add(strings[22]);

		lines.add(strings[51] + dateFmt.format(new Date()));
		lines.add(strings[29] + appName);

		lines.add(strings[67]);

		for (Chance p : pipes) {
			// Disabled pipes, and pipes with fewer than two points, produce no lines. If none
			// qualify, anyWritten stays false and the second file is not created.
			if (!p.isEnabled()) {
				continue;
			}

			// Each item must be a Tuple3f, because the loop below casts it; any other type throws
			// ClassCastException.
			List<?> centerline = p.getItems(false);
			if (CollectionUtils.isEmpty(centerline)) {
				continue;
			}

			if (centerline.size() < 2) {
				continue;
			}

			anyWritten = true;

			{
				// The location column gives the pipe's document reference relative to the
				// reference document picked above.
				String relative = p.document().getReference().relativeTo(pipe.getReference());
				String name = p.getName();
				// Spaces are removed from the name, so the tab-separated name column holds no
				// blanks.
				name = name.replaceAll(" ", ""); //$NON-NLS-1$

				String line = strings[72] + "" + name + tab + strings[33] + wrap //$NON-NLS-1$
						+ relative + wrap;

				// The comment column is added only when the comment is not blank after its
				// newlines are removed and it is normalised.
				String text = formatText(p.getComment());
				if (!CollectionUtils.isBlank(text)) {
					text = text.replace(wrap, ""); //$NON-NLS-1$
					line += tab + strings[55] + wrap + text + wrap;
				}

				lines.add(line);
			}

			// A closed pipe gets one extra point, so the last segment wraps back to the start.
			// Four open points give three segments (0-1, 1-2, 2-3). Four closed points give four,
			// the last being 3 to (3+1)%4 = 0.
			int numPoints = centerline.size() + (p.isClosed() ? 1 : 0);
			for (int i = 0; i < numPoints - 1; i++) {
				geometry.Point32 a = new geometry.Point32((Tuple3f) centerline.get(i));
				geometry.Point32 b = new geometry.Point32((Tuple3f) centerline.get((i + 1) % centerline.size()));

				// Both endpoints are converted with globalTransform. The width column is twice
				// getWidth, scaled and multiplied by 1000 by formatScaled.
				String line = strings[24] + tab + strings[103]
						+ formatPoint(a, p.getTransform(), globalTransform, null) + tab +

						strings[7]
						+ formatPoint(b, p.getTransform(), globalTransform, null) + tab + strings[34] + wrap
						+ formatScaled(2.0f * p.getWidth(false), globalTransform) + wrap;

				lines.add(line);
			}
		}

		if (anyWritten) {
			output = String.join("\n", lines); //$NON-NLS-1$

			// The second file is named by joining the parent path of the main file with a fixed
			// table entry.
			File path = new File(BasePaths.parentPath(file.getAbsolutePath()) + strings[75]);
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(path))) {
				writer.write(output);
			} catch (IOException e) {
				Log.logger.error(strings[100] + Log.describe(e));
				status2 = false;
			}
		}

		return status1 && status2;
	}

	/**
	 * Uses the name if it is not blank, and otherwise the default title for the type. In 3D view
	 * mode, a Document3 prefix goes in front. All spaces are removed last, including any in the
	 * prefix.
	 */
	public static String formatTitle(String name, int type, Command document, boolean viewMode3D) {
		String title = !CollectionUtils.isBlank(name) ? name : ClassKind.defaultFor(type);

		String result = "" + CollectionUtils.normalize(title); //$NON-NLS-1$

		if (viewMode3D) {
			if (document instanceof Document3) {
				String prefix = ((Document3) document).prefix(document, viewMode3D);
				result = prefix + result;
			}
		}

		result = result.replaceAll(" ", ""); //$NON-NLS-1$

		return result;
	}

	/**
	 * Null gives an empty string. Otherwise every newline is removed before normalising, so a
	 * multi-line comment fits on one report line.
	 */
	public static String formatText(String txt) {
		String result = ""; //$NON-NLS-1$

		if (txt != null) {
			txt = txt.replace("\n", ""); //$NON-NLS-1$
			result = CollectionUtils.normalize(txt);
		}

		return result;
	}

	/**
	 * The point is moved to world space with transform, and each coordinate is multiplied by 1000
	 * before formatting. An x of 0.25 is printed from 250. Locale.US keeps the decimal point a
	 * dot. The label part is appended only for a label that is not blank.
	 */
	public static String formatPoint(geometry.Point32 pt, Entity unit, geometry.Matrix4 transform, String label) {
		geometry.Point32 pos = new geometry.Point32(pt);
		pos = Converters.toWorld(pos, transform);

		String reroute = Probe.check();

		String line = strings[48]
				+ String.format(Locale.US, strings[102], (float) pos.x * 1000.0F) + strings[90] + strings[20]
				+ String.format(Locale.US, strings[127], (float) pos.y * 1000.0F) + strings[60] + strings[42]
				+ String.format(Locale.US, strings[127], (float) pos.z * 1000.0F) + strings[2]
				+ (CollectionUtils.isBlank(label) ? "" : (strings[23] + label)); //$NON-NLS-1$

		if (Counter.count() != 0) {
			Probe.record(""); //$NON-NLS-1$
		}

		return line;
	}

	/**
	 * Combines the parent world transform with matrix, then multiplies the unit's own transform
	 * with that result, and turns the final matrix into text through Converters.
	 */
	public static String formatTransform(geometry.Matrix42 matrix, geometry.Matrix4 parentWorldTransform,
			Entity unit) {
		geometry.Matrix4 local = AngleConverter.combine(new Object[] { parentWorldTransform, matrix });
		final geometry.Matrix4 worldTransform = AngleConverter
				.multiply(new geometry.Matrix4[] { unit.transform(false), local });

		String line = Converters.toText(new geometry.Matrix42(worldTransform), true, false);

		return line;
	}

	/**
	 * The value is rounded by MathUtil first, then printed with Locale.US and a fixed suffix.
	 */
	public static String formatNumber(double value) {
		double val = MathUtil.round(value);

		return String.format(Locale.US, strings[127], val) + strings[53];
	}

	/**
	 * A null transform counts as scale 1. The value is multiplied by the transform's scale and
	 * then by 1000. For example, 0.01 with scale 2 prints from 20.
	 */
	public static String formatScaled(double value, geometry.Matrix4 transform) {
		double val = value;

		double scale = 1.0;
		if (transform != null) {
			scale = transform.getScale();
		}

		val *= scale;

		val *= 1000.0;

		return String.format(Locale.US, strings[127], val) + strings[105];
	}

	/**
	 * The input is compared in upper case, so matching ignores case, and unit must not be null. An
	 * input equal to one table entry maps to a second entry, an input equal to that second entry
	 * maps to a third, and anything else maps to a fixed default.
	 */
	public static String unitSymbol(String unit) {
		String reroute = Probe.check();

		String upper = unit.toUpperCase();
		String symbol = null;

		if (upper.equals(strings[116])) {
			symbol = strings[111];
		} else if (upper.equals(strings[111])) {
			symbol = strings[99];
		} else {
			symbol = strings[18];
		}
		return symbol;
	}

	/**
	 * writeGroupsB and writeGroupsC differ only in the per-group writer they call. Both stop at
	 * the first failing group without logging, and both return true for an empty map.
	 */
	public static boolean writeGroupsB(Path path, Map<String, List<ClassKind>> lists) {
		String reroute = Probe.check();

		for (Map.Entry<String, List<ClassKind>> entry : lists.entrySet()) {
			String type = entry.getKey();
			List<ClassKind> list = entry.getValue();
			if (!writeCsvA(path, type, list)) {
				return false;
			}
		}

		return true;
	}

	public static boolean writeGroupsC(Path path, Map<String, List<ClassKind>> lists) {
		String reroute = Probe.check();

		for (Map.Entry<String, List<ClassKind>> entry : lists.entrySet()) {
			String type = entry.getKey();
			List<ClassKind> list = entry.getValue();
			if (!writeCsvB(path, type, list)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * The target directory is a fixed subfolder resolved against projectFile. The program path is
	 * checked before the directory is created, so a missing program leaves no new directory
	 * behind. The program runs with the project file and the target directory as arguments. Only
	 * an exit code of 0 counts as success.
	 */
	public static boolean copyFile(File projectFile, Path path) {
		Path parent = projectFile.toPath().resolve(strings[16]);

		if (CollectionUtils.isEmptyPath(path) || !path.toFile().exists()) {
			Log.logger.error(strings[84] + path);
			return false;
		}

		if (!BasePaths.ensureDirectory(parent, true)) {
			return false;
		}

		int exitCode = CommandRunner.runCommand(path.toString(), projectFile.toString(), parent.toString());
		if (exitCode == 0) {
			return true;
		}
		return false;
	}

	/**
	 * An empty list, or one whose first entry cannot write rows, counts as success and creates no
	 * file. The first entry supplies the column names for the whole list, so every entry is
	 * expected to share its type, as groupByNameList arranges. The file name comes from
	 * columnPoint for the entry type.
	 */
	public static boolean writeCsvA(Path path, String entryType, List<ClassKind> entries) {
		String reroute = Probe.check();

		if (entries.isEmpty()) {
			return true;
		}

		ClassKind u = entries.get(0);

		if (!u.canWriteRows()) {
			return true;
		}

		File opFile = path.resolve(columnPoint.fileNameFor(entryType, true)).toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(opFile))) {
			// Both header lines start with the current brand header: the first holds the timestamp
			// and the second holds the tab-joined column names.
			writer.write(Brand.current.header() + strings[96]
					+ DateFormats.timestamp() + newline);
			writer.write(Brand.current.header() + CollectionUtils.join(tabText, u.getColumnNames())
					+ strings[43]);

			for (ClassKind u2 : entries) {
				u2.writeRow(writer);
			}
		} catch (IOException e) {
			Log.logger.error(strings[56] + Log.describe(e));
			return false;
		}

		return true;
	}

	/**
	 * Same flow as writeCsvA, but it checks and writes JSON rows, takes its file name from
	 * columnLine, and puts an empty line between the header and the rows.
	 */
	public static boolean writeCsvB(Path path, String entryType, List<ClassKind> entries) {
		String reroute = Probe.check();

		if (entries.isEmpty()) {
			return true;
		}

		ClassKind u = entries.get(0);

		if (!u.canWriteJsonRows()) {
			return true;
		}

		File opFile = path.resolve(columnLine.fileNameFor(entryType, true)).toFile();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(opFile))) {
			writer.write(Brand.current.header() + Brand.current.formatLine(strings[98],
					DateFormats.timestamp()) + newline);
			writer.write(newline);
			for (ClassKind u2 : entries) {
				u2.writeJsonRow(writer);
			}
		} catch (IOException e) {
			Log.logger.error(strings[1] + Log.describe(e));
			return false;
		}

		return true;
	}

	/**
	 * The sink is closed by try-with-resources even when a child's writeTo throws. A null child
	 * list leaves the sink with no records. An IOException is logged at debug level and gives
	 * false.
	 */
	public static boolean writeRecords(File file, Command command, geometry.Matrix4 transform) {
		String reroute = Probe.check();

		try (ReportSink sink = new ReportSink(file)) {

			List<ClassKind> children = Document3.childrenOf(command);

			if (children != null) {
				for (ClassKind u : children) {
					u.writeTo(sink, transform);
				}
			}

		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
			return false;
		}

		return true;
	}

	public static boolean writeAll(File file, Command command, geometry.Matrix4 transform, boolean viewMode3D) {
		return writeDetailed(file, command, transform, viewMode3D);
	}

	/**
	 * Returns false for every input and writes nothing.
	 */
	public static boolean writeNothing(File file, Command command, geometry.Matrix4 transform) {
		return false;
	}

	public static final UnitType[] defaultUnits = { UnitType.STANDARD };
	public static final String emptyTextA = ""; //$NON-NLS-1$
	public static final String emptyTextZ = ""; //$NON-NLS-1$
	public static final String emptyText = ""; //$NON-NLS-1$
	public static final String keyName = strings[0];
	public static final String keyVersion = strings[10];
	/**
	 * The writers above join lines with this fixed newline, not lineSeparator, so the output does
	 * not depend on the platform.
	 */
	public static final String newline = "\n"; //$NON-NLS-1$
	public static final String keyCode = strings[92];
	public static final String keyUnit = strings[61];
	public static final String tabText = "\t"; //$NON-NLS-1$
	public static final String keyHeader = strings[45];
	public static final String keyTitle = strings[65];
	public static final String keyLabel = strings[97];
	public static final String lineSeparator = System.lineSeparator();

	/**
	 * writeCsvA takes its file names from columnPoint and writeCsvB from columnLine. exportFolder
	 * resolves the paths used by newWriter and newReader.
	 */
	public static final Handler2 columnPoint = new Handler2(strings[12]);
	public static final Handler2 exportFolder = new Handler2(strings[126]);
	public static final Handler2 columnLine = new Handler2(strings[28]);
	public static final Handler2 columnArea = new Handler2(strings[27]);
	public static final Handler2 columnVolume = new Handler2(strings[122]);
	public static final Handler2 columnLength = new Handler2(strings[32]);
	public static final Handler2 columnMass = new Handler2(strings[26]);
	public static final Handler2 columnAngle = new Handler2(strings[107]);
	public static final Handler2 columnTime = new Handler2(strings[58]);
	public static final Handler2 columnSpeed = new Handler2(strings[44]);
	public static final Handler2 columnForce = new Handler2(strings[85]);
	public static final Handler2 columnPressure = new Handler2(strings[39]);
	public static final Handler2 columnEnergy = new Handler2(strings[79]);
	public static final Handler2 columnPower = new Handler2(strings[101]);
	public static final Handler2 columnTemperature = new Handler2(strings[47]);
	public static final Handler2 columnDensity = new Handler2(strings[110]);
	public static final Handler2 columnFlow = new Handler2(strings[128]);
	public static final Handler2 columnStress = new Handler2(strings[117]);
	public static final Handler2 columnMoment = new Handler2(strings[35]);
	public static final Handler2 columnAccel = new Handler2(strings[83]);
	public static final Handler2 columnCount = new Handler2(strings[30]);
	public static final Handler2 columnRatio = new Handler2(strings[80]);
	public static final Handler2 columnOffset = new Handler2(strings[52]);
	public static final Handler2 columnScale = new Handler2(strings[113]);
	public static final Handler2 columnAngleRate = new Handler2(strings[68]);
	public static final Handler2 columnGravity = new Handler2(strings[115]);
	public static final Handler2 columnFrequency = new Handler2(strings[86]);
	public static final Handler2 columnCharge = new Handler2(strings[108]);
	public static final Handler2 columnCurrent = new Handler2(strings[17]);
	public static final Handler2 columnVoltage = new Handler2(strings[81]);
	public static final Handler2 columnResistance = new Handler2(strings[70]);
	public static final Handler2 columnCapacitance = new Handler2(strings[123]);
	public static final Handler2 columnInductance = new Handler2(strings[87]);
	public static final Handler2 columnFlux = new Handler2(strings[119]);
	public static final Handler2 columnField = new Handler2(strings[125]);
	public static final Handler2 columnConductance = new Handler2(strings[69]);
	public static final Handler2 columnSpecific = new Handler2(strings[95]);

    /** Whether a reader takes the file's kind. */
    public static boolean canImport(Handler2 kind) {
        // A null reader also gives false, since instanceof is false for null.
        return Kind.GROUP.findReader(kind) instanceof ReportItem;
    }

    /** Whether the reader's files are written with the program's axes. */
    public static boolean usesDefaultAxis(ReportItem reader) {
        return reader.usesDefaultAxis();
    }

	/** Puts the value under the key, as text with up to six decimals. */
	public static void put(PropertyKey key, double value, java.util.Map<PropertyKey, String> map) {
		// new BigDecimal(double) takes the exact binary value, which HALF_UP then rounds to six
		// decimals before trailing zeros are dropped. For example, 0.1 gives "0.1", 1234.0 gives
		// "1234" because toPlainString avoids exponent form, and 1e-7 gives "0". NaN and
		// infinities make the BigDecimal constructor throw NumberFormatException.
		map.put(key, new java.math.BigDecimal(value).setScale(6, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
	}
}
