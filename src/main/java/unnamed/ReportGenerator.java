/*
 * Builds a report from a text template loaded from the application package and writes it under the
 * survey's data directory. The name and date are filled in, and the logo, signature and chart
 * images are copied into an output directory, optionally scaled, with their placeholders
 * substituted. The constructor derives every path from the ConnectionSettings and fills the public
 * fields; generate then chains insertImage calls and sends warnings and failures to an
 * ErrorReporter. The string constants come from a table that a static initializer builds once at
 * class load.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.image.Engine;
import app.image.FileRef;
import app.image.PathKind;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

public class ReportGenerator {

	public static final String appDataDir;

	public static final String outputFileName;

	public static final LocalizedMessage dateValue;

	public Path signatureFile;

	public Path logoFile;

	public Path chartFile;

	public String dateText;

	public Path signaturePath;

	public Path logoPath;

	public Path chartPath;

	private Path dataDir;

	private Path outputDir;

	public String firstName;

	public String lastName;

	protected final @NonNull ConnectionSettings survey;

	private static final String[] strings;

	static {
		// the string table is stored encoded in two packed blocks
		String[] values = new String[23];
		// unpack returns the next free index, so the second block continues the table right after
		// the first; the two blocks differ in first-part length and key.
		int count = unpack("", '\u0011', 87, values, 0);
		unpack("", '\u001c', 70, values, count);
		strings = values;
		// These constants depend on the table, so they must be assigned after both blocks are
		// unpacked.
		appDataDir = strings[2] + ReportExporter.columnSpecific.getExtension();
		outputFileName = strings[13] + ReportExporter.columnSpecific.getExtension();
		dateValue = new LocalizedMessage(strings[21]);
	}

	/**
	 * Splits a packed block into length-prefixed parts and decodes each one into the target array.
	 * @return the next free index of the target array
	 */
	private static int unpack(String packed, int length, int key, String[] target, int index) {
		int pos = 0;
		// After the first part, each part is preceded by one char giving its length; the loop
		// stops once the position reaches the end of the block.
		while (true) {
			target[index++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) return index;
			length = packed.charAt(pos++);
		}
	}

	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		// Each char is XORed with key ^ mask, where the mask cycles through seven fixed values by
		// index, so applying the same step twice gives back the input.
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 60;
				break;
			case 1:
				mask = 25;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 30;
				break;
			case 4:
				mask = 117;
				break;
			case 5:
				mask = 26;
				break;
			default:
				mask = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	/**
	 * The three resolve methods need outputDir, which the constructor sets before initFields calls
	 * them.
	 */
	public Path resolveChart() {
		return outputDir.resolve(chartFile);
	}

	public Path resolveLogo() {
		return outputDir.resolve(logoFile);
	}

	public Path resolveSignature() {
		return outputDir.resolve(signatureFile);
	}

	public ReportGenerator(@NonNull ConnectionSettings settings) {
		signatureFile = Paths.get(strings[0]);
		logoFile = Paths.get(strings[8]);
		chartFile = Paths.get(strings[18]);
		// Checked first, since dataDir is derived from the settings' base directory.
		survey = Objects.requireNonNull(settings);
		dataDir = survey.getBaseDir().resolve(strings[5]);
		outputDir = dataDir.resolve(strings[17]);
		// Must run last, because it resolves against outputDir and reads names from survey.
		initFields();
	}

	private void initFields() {
		dateText = dateValue.toString();
		signaturePath = resolveSignature();
		logoPath = resolveLogo();
		chartPath = resolveChart();
		firstName = survey.getFirstName();
		lastName = survey.getLastName();
	}

	protected boolean generate() {

		final String LINE = ConnectionSettings.getLineSeparator();

		ErrorReporter reporter = ReporterFactory.create(strings[20] + survey.getName());

		Path path = Paths.get(ReportGenerator.appDataDir);
		FileRef ref = FileRef.of(PathKind.APP_PACKAGE, path);
		// A null text means the template could not be loaded, so generation logs the path and
		// stops before writing anything.
		String reportData = Engine.instance.load(ref).getText();

		if (reportData == null) {
			Log.logger.error(strings[6] + path);
			return false;
		}

		// The logo fills placeholder index 0, and the signature and chart use 3 and 4; only index
		// 4 also substitutes width and height.
		reportData = insertImage(reporter, reportData, logoPath, 0, new Dimension(0, 70));

		reportData = reportData.replace(strings[4], firstName + strings[15] + lastName);

		// Missing names only produce a warning, and the placeholder is still replaced.
		if (firstName.isEmpty() || lastName.isEmpty()) reporter.warn(strings[9]);

		String surveyDate = Numbers.format(survey.getValue(SurveyField.DATE_SURVEY));

		if (dateText.isEmpty() || surveyDate.isEmpty()) reporter.warn(strings[12]);

		reportData = reportData.replace(strings[1], dateText + strings[10] + surveyDate);

		// The inner call inserts the signature, and the chart insertion then runs on that result.
		reportData = insertImage(reporter,
				insertImage(reporter,
						reportData,
						signaturePath,
						3,
						new Dimension(0, 70)),
				chartPath,
				4,
				new Dimension(1200, 0));

		if (reportData.contains("")) {
			reporter.fail(strings[14]);
			return false;
		}
		if (reportData.contains("")) {
			reporter.fail(strings[14]);
			return false;
		}

		Path reportPath = dataDir.resolve(outputFileName);

		// Only a failure to open the file is caught, which reports an error and returns false.
		try (PrintStream out = new PrintStream(new FileOutputStream(reportPath.toFile()))) {
			out.print(reportData);
		} catch (FileNotFoundException e1) {
			Log.logger.error(Log.stackTrace(e1));
			reporter.error(strings[19] + reportPath);
			return false;
		}

		reporter.accept(100f, null);
		reporter.finish();

		refreshStatus();
		return true;
	}

	private void refreshStatus() {
		EventBus bus = EventBus.getInstance();
		if (bus != null) bus.getStatusView().refresh();
	}

	public String insertImage(ErrorReporter reporter, String data, Object filePathORbyteArry, int parameter, @Nullable Dimension setDimension) {
		final String LINE = ConnectionSettings.getLineSeparator();
		// Only a Path argument is handled; any other value returns the data unchanged.
		if (filePathORbyteArry instanceof Path) {
			File bufferedFile = ((Path) filePathORbyteArry).toFile();
			String fileName = bufferedFile.getName();
			Dimension dim;
			// A missing file only warns and falls back to a 70 by 70 size, while its name still
			// replaces the placeholder.
			if (!bufferedFile.exists()) {
				reporter.warn(strings[22] + bufferedFile);
				dim = new Dimension(70, 70);
			} else {
				BufferedImage physicalImage = ByteCodec.readImage(bufferedFile);
				if (setDimension != null) {
					physicalImage = ByteCodec.scale(physicalImage, setDimension);
				}

				// The copy keeps the source file name, which is the text substituted into the
				// template.
				File outLoc = outputDir.resolve(fileName).toFile();
				ByteCodec.writeImage(physicalImage, outLoc);
				reporter.info(String.format(strings[11], bufferedFile, outLoc.toString()));
				dim = new Dimension(physicalImage.getWidth(), physicalImage.getHeight());
			}
			// The placeholder is produced by formatting strings[7] with the index, so each index
			// matches its own placeholder.
			data = data.replace(String.format(strings[7], parameter), fileName);
			if (parameter == 4) { //Chart image
				data = data
						.replace(strings[16], Integer.toString(dim.width))
						.replace(strings[3], Integer.toString(dim.height));
			}
		}
		return data;
	}

}
