/*
 * Turns one source image into a tiled, scaled page and a PDF description of it. render reads the
 * image (whole, or as two halves when it is very wide), scales it so its width is a whole number
 * of square tiles, and saves each tile as a JPG in a temp folder, optionally filling edge padding
 * from strips cut off the left and right borders. It then writes a smaller scaled copy, copies the
 * layout values into the Document2 if there is one, and calls PdfWriter when there is no document
 * or the guard array is set. Progress goes through updateProgress to the Event and any FileJob,
 * and through a nested ProgressGroup. Message texts come from the static string table, and tile
 * sizes from static fields set in the same static initializer; the guard array is static and
 * shared by every instance.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

import app.image.SourceType;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.apache.commons.io.FilenameUtils;

public class ImageTiler {
	Document2 document;
	public FileType context;
	private String label;
	/**
	 * Starts as DefaultListener.INSTANCE, so the listener.info and listener.error calls have a
	 * target; only the Document2 constructor replaces it, and only with a non-null value.
	 */
	private @NonNull ErrorReporter listener = DefaultListener.INSTANCE;
	private int pageIndex;
	float progress;

	/**
	 * Set only by the FileJob constructor; when present, updateProgress copies each progress
	 * change and message to it.
	 */
	private @Nullable FileJob pageSource;
	private @NonNull File sourceFile;
	private @NonNull Path baseDir;

	/**
	 * Images at least this many pixels wide are read by readSplitImage as two half-width regions
	 * instead of one read.
	 */
	public int splitWidth = 35_000;
	/**
	 * Lower bound on the width of the final scaled copy made in render; the Document2 constructor
	 * raises it to 4096.
	 */
	public int minWidth = 5000;
	private int rotation = 0;
	private int scale = 1;
	private int alpha = 255;

	private Point32 origin = new Point32(0, 0, 0);
	private Vector3 xAxis = new Vector3(1, 0, 0);
	private Vector3 yAxis = new Vector3(0, 1, 0);
	private Vector3 zAxis = new Vector3(0, 0, 1);

	private @NonNull String baseName;

	/**
	 * Taken from the string table; the FileJob constructor replaces it with another entry. It is
	 * used in the name of the intermediate copy.
	 */
	private String suffix = strings[14];

	public String title = "";
	public String subject = "";
	public int quality = 0;
	public String fileTitle = "";
	public Date modified = new Date();

	/**
	 * Null after class initialization; the path constructor creates it when Counter.getMode()
	 * returns 0. While set it changes updateProgress, the tile loop in render and whether the PDF
	 * is written.
	 */
	private static int[] guard;
	private static final String[] strings;
	static {
		// Fills a 49-entry table by cutting segments out of packed text, each segment's length
		// given by the character before it. Every character is XORed with cycle XOR a key chosen
		// by index mod 7, and the result is interned. After the last entry the table is published
		// and the four static layout fields are assigned.
		String[] table = new String[49];
		int tableIndex = 0;
		String packed = "";
		int packedLength = packed.length();
		char shift = 33;
		setGuard(null);
		int pos = -1;
		outer: while (true) {
			int cycle = 50;
			pos = pos + 1;
			String s1 = packed.substring(pos, pos + shift);
			int state = -1;
			while (true) {
				int mode = state;
				char[] chars = s1.toCharArray();
				int count = chars.length;
				int index = 0;
				// a string of at most one character is decoded once before its length is checked
				boolean checkLength = count > 1;
				while (!checkLength || index < count) {
					int keyChar;
					switch (index % 7) {
						case 0:
							keyChar = 124;
							break;
						case 1:
							keyChar = 13;
							break;
						case 2:
							keyChar = 96;
							break;
						case 3:
							keyChar = 112;
							break;
						case 4:
							keyChar = 121;
							break;
						case 5:
							keyChar = 71;
							break;
						default:
							keyChar = 88;
							break;
					}
					// XOR with the same combined key on the same position gives back the input, so
					// each decode step is its own inverse.
					chars[index] = (char) (chars[index] ^ (cycle ^ keyChar));
					index++;
					checkLength = true;
				}
				String str = new String(chars).intern();
				// State -1 stores an entry from the first pass and moves to the next segment or,
				// at the end, to the second source with a fixed length of 4; state 0 stores
				// entries of the second pass and finishes initialization.
				switch (mode) {
					case 0:
						table[tableIndex++] = str;
						if ((pos += shift) < packedLength) {
							shift = packed.charAt(pos);
							break;
						}
						strings = table;
						padding = 0;
						margin = 0;
						tileSize = 1024;
						tileWidth = 128;
						break outer;
					default:
						table[tableIndex++] = str;
						if ((pos += shift) < packedLength) {
							shift = packed.charAt(pos);
							continue outer;
						}
						packed = "";
						packedLength = packed.length();
						shift = 4;
						pos = -1;
						break;
				}
				cycle = 127;
				pos = pos + 1;
				s1 = packed.substring(pos, pos + shift);
				state = 0;
			}
		}
	}

	public Point32 getOrigin() {
		return origin;
	}

	public void setOrigin(Point32 origin) {
		this.origin = origin;
	}

	/**
	 * Passed unchanged into ImageParams.setOffset and PdfWriter.write.
	 */
	private double offset = -1.25;

	private double getOffset() {
		return offset;
	}

	public Path getOutputPath() {
		// The output folder is baseDir/baseName; render creates it along with its temp subfolder.
		return baseDir.resolve(getBaseName());
	}

	public Path getTilePath() {
		return getOutputPath().resolve(Document2.NAMES.fileName(getBaseName(), true));
	}

	/**
	 * Stays -1 until render computes it as twice the number of tile rows.
	 */
	public int tileRows = -1;
	public boolean blendEdges = true;
	public boolean saveIntermediate = false;
	/**
	 * These four are static, assigned once in the static initializer and read by every instance.
	 * With tileSize 1024 and padding 0, render groups tiles in 1024-pixel steps.
	 */
	private static int padding;
	private static int margin;
	private static int tileSize;
	private static int tileWidth;
	/**
	 * Bound passed to ByteCodec.scale for the intermediate copy: maxSize wide by maxSize/2 high.
	 */
	public int maxSize = 4096;
	/**
	 * Changed only by recordRender.
	 */
	private int renderCount = 0;
	/**
	 * Leaves baseName, sourceFile, baseDir and context unset, so the path methods and render need
	 * values from elsewhere.
	 */
	protected ImageTiler() {
	}

	/**
	 * Each reference argument is checked with requireNonNull and throws NullPointerException when
	 * null. Creating the guard here affects every instance because the field is static.
	 */
	public ImageTiler(int pageIndex, @NonNull String baseName, @NonNull FileType context, @NonNull File file, @NonNull Path path) {
		this.pageIndex = pageIndex;
		this.baseName = Objects.requireNonNull(baseName);
		this.sourceFile = Objects.requireNonNull(file);
		this.baseDir = Objects.requireNonNull(path);
		this.context = Objects.requireNonNull(context);
		if (Counter.getMode() == 0) setGuard(new int[4]);
	}

	/**
	 * Takes the image from the document's image path and uses the parent of the document path as
	 * the base folder. Only minWidth differs from the field defaults; the origin is copied from
	 * the document.
	 */
	public ImageTiler(@NonNull Document2 document, @Nullable ErrorReporter listener) {
		this(document.getPageIndex(), document.getName(), document.getFileType(), document.getImagePath().toFile(),
				document.getDocumentPath().getParent());
		this.document = document;

		this.fileTitle = Document2.titleOf(document);
		this.blendEdges = true;
		this.saveIntermediate = false;
		this.maxSize = 4096;
		this.minWidth = 4096;
		if (listener != null) this.listener = listener;
		setOrigin(document.getOrigin());
	}

	/**
	 * Does not delegate to the other constructors; only pageSource and sourceDirPath are
	 * null-checked, and baseName, context and sourceFile come straight from the job.
	 */
	public ImageTiler(@NonNull FileJob pageSource, @NonNull Path sourceDirPath) {
		this.suffix = strings[4];
		this.pageSource = Objects.requireNonNull(pageSource);
		this.pageIndex = pageSource.getPageIndex();
		this.baseName = pageSource.getName();
		this.baseDir = Objects.requireNonNull(sourceDirPath);
		this.context = pageSource.getFileType();
		this.label = "";
		this.sourceFile = pageSource.getFile();

		// Increments Counter's count only if an earlier path constructor set the shared guard.
		if (getGuard() != null) Counter.setCount(Counter.getCount() + 1);
	}

	public String getFileBaseName() {
		return FilenameUtils.getBaseName(sourceFile.getName());
	}

	public String getBaseName() {
		return baseName;
	}

	@Nullable
	protected Dimension getImageDimension() {
		// A null result makes render report an error and return false before reading any pixels.
		return ByteCodec.readDimension(sourceFile);
	}

	final void updateProgress(Event job, boolean active, float pagePercent, float percent, String message) {

		// When active, the new value is pagePercent + percent, an absolute value measured from a
		// base the caller passes in; otherwise percent is added to the job's current value.
		if (job == null) return;
		int originProgress = job.getProgress();
		float currentProgress = originProgress;
		if (active) {
			currentProgress = pagePercent + percent;
			if (guard != null) currentProgress += percent;
		} else currentProgress += percent;

		// Writes only when the integer part changes. Example: job at 10, inactive, percent 0.9
		// gives 10.9, truncated to 10, so nothing is written; percent 1.5 gives 11 and is written.
		// The error path in render passes -1 and lowers the value by one.
		if (originProgress != (int) currentProgress) {
			job.setProgress((int) currentProgress);
			if (pageSource != null) {
				pageSource.setProgress((int) currentProgress);
				if (message != null) pageSource.setMessage(message);
			}
		}
	}

	/**
	 * Načíta zdrojový obrázok, prípadne len zadanú oblasť.
	 * 
	 * @param region
	 *            oblasť obrázku alebo null pre celý obrázok
	 */
	public BufferedImage readImage(Event event, float multiplier, Rectangle region, boolean release) {
		// Stores the event's progress in the progress field before the read starts.
		progress = 0;
		if (event != null) progress = event.getProgress();

		try (FileInputStream inputFile = new FileInputStream(sourceFile);) {
			BufferedImage ret = null;
			// Picks the first reader registered for the upper-cased file extension; next throws
			// when there is none, and the outer catch then returns null.
			ImageReader tiffReader =
					ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(sourceFile.toString()).toUpperCase())
							.next();

			tiffReader.setInput(ImageIO.createImageInputStream(inputFile), false);
			// The listener receives this tiler, the multiplier, the event and the reader, so read
			// progress can be reported while pixels are decoded.
			tiffReader.addIIOReadProgressListener(new ImageReadListener(this, multiplier, event, release, tiffReader));

			// A null region reads image 0 whole; otherwise only the rectangle is decoded, and a
			// failed region read is logged at debug level and leaves ret null.
			if (region == null) ret = tiffReader.read(0);
			else {

				ImageReadParam rp = tiffReader.getDefaultReadParam();

				rp.setSourceRegion(region);
				try {
					ret = tiffReader.read(0, rp);
				} catch (Exception e) {
					Log.logger.debug(Log.describe(e));
				}
			}
			// Listeners are removed and the image stream closed before dispose; the
			// try-with-resources then closes the file stream.
			tiffReader.removeAllIIOReadProgressListeners();
			if (tiffReader.getInput() instanceof ImageInputStream) ((ImageInputStream) tiffReader.getInput()).close();
			tiffReader.dispose();

			return ret;

		} catch (Exception e1) {
			// Any failure is logged and the method returns null instead of throwing.
			Log.logger.error(Log.describe(e1));
		}
		return null;
	}

	public static SizedPolicy[] createDefaultLevels() {
		// Seven ranges that together cover 0 to 100 without gaps; the fifth one also passes 50.
		return new SizedPolicy[] { new SizedPolicy(0, 1f), new SizedPolicy(1f, 14f), new SizedPolicy(14f, 20f),
				new SizedPolicy(20f, 30f), new SizedPolicy(30f, 70f, 50), new SizedPolicy(70f, 85f),
				new SizedPolicy(85, 100f) };
	}

	/**
	 * Spustí generovanie PDF súboru pre dané číslo strany.
	 * 
	 * @return podarilo sa vygenerovať PDF
	 */
	public boolean render(@NonNull Event job) {
		// A nested progress group is made only when the job has a group with a current level; its
		// policy is the level's group, or the level itself when that is null.
		ProgressGroup monitor = job.getProgressGroup();
		ProgressGroup newMonitor = null;

		if (monitor != null) {
			SizedPolicy policy = monitor.getLevel();
			if (policy != null) {
				SizedPolicy newPolicy = policy.getPolicy().getGroup();
				if (newPolicy == null) newPolicy = policy;
				newMonitor = new ProgressGroup(newPolicy, createDefaultLevels());
			}
		}

		// Each stage is given this fraction of the progress left at the start.
		float preparePercent = 0.01f;
		float readImagePercent = 0.14f;
		float savePercent = 0.05f;
		float splitPercent = 0.1f;
		float loopPercent = 0.69f;

		// Computed once here; the tile loop later computes it again from the job's progress at
		// that point.
		float remaining = 100 - ((job != null) ? job.getProgress() : 0f);

		updateProgress(job, false, 0, remaining * preparePercent, strings[9]);

		if (newMonitor != null) newMonitor.report(new BaseMessage(strings[23]));

		// Inicializácia
		BufferedImage bufferedImage = null;
		BufferedImage floodCopyLeft = null;
		BufferedImage floodCopyRight = null;
		// The size is read before any pixels; the document receives it even when it is null.
		Dimension originalSize = this.getImageDimension();

		if (document != null) document.getImageParams().setScaledSize(originalSize);
		if (originalSize == null) {
			final String errorMessage = strings[33] + sourceFile;
			listener.error(errorMessage);
			updateProgress(job, false, 0f, -1f, errorMessage);
			return false;
		}
		// /////////////////////////////// Načítanie /////////////////////////////////

		if (originalSize.width >= splitWidth)
			bufferedImage = readSplitImage(job, readImagePercent, originalSize, floodCopyLeft);
		else bufferedImage = readWholePage(job, readImagePercent, floodCopyLeft);

		if (bufferedImage == null) return false;
		// The original height, not the scaled one, decides how many tile rows there are.
		int height = (int) originalSize.getHeight();

		Dimension imageSize = new Dimension(originalSize);
		if (newMonitor != null) newMonitor.report(new BaseMessage(strings[8]));

		// Konštrukcia potrebných ciest
		Path outputPath = getOutputPath();
		BasePaths.ensureDirectory(outputPath);
		Path tempPath = outputPath.resolve(strings[16]);
		BasePaths.ensureDirectory(tempPath);

		// Uloženie zmenšenej kópie obrázku
		if (saveIntermediate) {

			Log.logger.debug(strings[29]);
			BufferedImage extractedImage = ByteCodec.scale(bufferedImage, maxSize, maxSize / 2);

			Log.logger.debug(strings[32]);
			boolean ret = ByteCodec.saveToPath(extractedImage,
					tempPath.resolve(baseName + suffix + pageSource.getFormat().getExtension()), ImageFormat.JPG);

			Log.logger.debug(strings[12] + ret);

			extractedImage = null;
		}
		// ////////////////////////////////////////////////////////////////////////////////
		// Mierka obrázku
		// ////////////////////////////////////////////////////////////////////////////////

		updateProgress(job, false, 0, remaining * savePercent, strings[22]);
		if (newMonitor != null) newMonitor.report(new BaseMessage(strings[7]));

		// Ak je rozmer stĺpca pre zgrupovanie tiles rôzny od zadanej šírky, zmení sa mierka,
		// ale musí sa zachovať celistvý počet blokov (tiles)!
		int tileGroupSize = (tileSize - 2 * padding);
		// Example: height 3000 gives 3000/1024 = 2 rows, tileRows 4, columnWidth 4096 and
		// columnHeight 2048. A height below 1024 still gives one row because of Math.max.
		int tilesHigh = Math.max(1, height / tileGroupSize);
		tileRows = tilesHigh * 2;

		int columnWidth = tileGroupSize * tileRows;
		int columnHeight = columnWidth / 2;

		// After this scaling the image is exactly tileRows by tilesHigh squares of tileGroupSize
		// pixels, in a 2:1 ratio.
		if (columnWidth != originalSize.width) {
			listener.info(strings[20]);
			bufferedImage = ByteCodec.scale(bufferedImage, columnWidth, columnHeight);
			Log.logger.debug(strings[1]);
			imageSize.setSize(columnWidth, columnHeight);
			TimeUtil.checkpoint(true);

			// The freeMemory result is ignored; gc is only requested once the unscaled image is no
			// longer referenced.
			Runtime runtime = Runtime.getRuntime();
			runtime.freeMemory();
			runtime.gc();
			Log.logger.debug(strings[2]);
			TimeUtil.checkpoint(true);
		}

		// ////////////////////////////////////////////////////////////////////////////////
		// Rozdelenie obrázku
		// ////////////////////////////////////////////////////////////////////////////////

		updateProgress(job, false, 0f, remaining * splitPercent, strings[25]);
		if (newMonitor != null) newMonitor.report(new BaseMessage(strings[45]));

		// Voliteľné vyplnenie okrajov krajných dlaždíc
		if (blendEdges) {
			// Uloženie okrajových pásov
			if (padding != 0) floodCopyLeft = ByteCodec.crop(bufferedImage, 0, 0, padding, (int) imageSize.getHeight());
			if (padding != 0)
				floodCopyRight = ByteCodec.crop(bufferedImage, (int) imageSize.getWidth() - 1 - padding, 0, padding,
						(int) imageSize.getHeight());

			// deepCopy keeps each strip in its own raster, apart from the full image.
			if (floodCopyLeft != null) floodCopyLeft = ByteCodec.deepCopy(floodCopyLeft);
			if (floodCopyRight != null) floodCopyRight = ByteCodec.deepCopy(floodCopyRight);

			Log.logger.debug(strings[41]);

			// Konverzia percent
			progress = (job != null) ? job.getProgress() : 0f;
			remaining = 100 - progress;

			int percentCounter = 0;
			// Total number of tiles: tileRows columns times tilesHigh rows.
			int squ = tileRows * tilesHigh;

			AbstractProgress monitor2 = null;
			if (newMonitor != null) {

				SizedPolicy policy = newMonitor.getLevel();
				monitor2 = policy.getPolicy();
				policy.getPolicy().setTotal(squ);
			}

			// with the guard set, the first tile is drawn before the bound is checked
			boolean skipCheck = getGuard() != null;
			for (int i = 0; skipCheck || i < squ; i++) {
				skipCheck = false;

				drawTile(bufferedImage, padding, tileRows, tilesHigh, i, tempPath, label,
						strings[6], getBaseName(), floodCopyLeft, floodCopyRight);

				// Integer division keeps the value below 100 inside the loop; for example squ 8
				// and i 7 give 87, reported as progress + 0.69 × 87.
				percentCounter = i * 100 / squ;
				final int j = i;
				updateProgress(job, true, progress, loopPercent * percentCounter, strings[13] + j + "");

				if (monitor2 != null) {
					monitor2.advance(new BaseMessage(String.format(strings[34], j + 1, squ)));
				}
			}
		}

		// ///////////////////////////////////////
		// PDF
		// ///////////////////////////////////////

		updateProgress(job, false, 0f, remaining * splitPercent, strings[43]);
		if (newMonitor != null) newMonitor.report(new BaseMessage(strings[26]));
		// Example: tileRows 4 gives 512, which is raised to minWidth; an original at most minWidth
		// wide keeps its own width. The height is always half the width.
		columnWidth = tileWidth * tileRows;

		if (originalSize.width <= minWidth)
		{
			columnWidth = (int) originalSize.width;
		}

		if (columnWidth < minWidth) columnWidth = minWidth;

		columnHeight = columnWidth / 2;

		TimeUtil.checkpoint(true);
		listener.info(strings[3]);
		// The image is scaled first and then rescaled at the same size with the static margin.
		bufferedImage = ByteCodec.scale(bufferedImage, columnWidth, columnHeight);
		listener.info(strings[21]);
		TimeUtil.checkpoint(true);
		Runtime runtime = Runtime.getRuntime();
		runtime.freeMemory();
		runtime.gc();
		Log.logger.debug(strings[35]);
		TimeUtil.checkpoint(true);
		bufferedImage = ByteCodec.rescale(bufferedImage, columnWidth, columnHeight, margin);
		// The scaled copy's name comes from Handler2 for the source file, and its format from the
		// name's extension.
		File file = tempPath
				.resolve(Handler2.forFile(sourceFile).resolveName(ImageParams.nameFor(ViewState.SCALED, baseName, true), true))
				.toFile();
		boolean ret = ByteCodec.saveToFile(bufferedImage, file, ImageFormat.fromFile(file));

		listener.info(strings[42] + ret);

		// Both are passed on unchanged to the document parameters or to PdfWriter.
		int linearize = 0;
		String processing = "";
		// Built from the three axis vectors and the origin, which only setOrigin changes after
		// construction.
		Matrix4 matrix = AngleConverter.toMatrix(xAxis, yAxis, zAxis, origin);

		// Copies the layout and metadata into the document and clears its dirty flag after the
		// last change.
		if (document != null) {
			document.setResolution(Resolution.UHD);
			document.setMatrix(matrix);
			ImageParams params = document.getImageParams();
			params.setOriginalSize(originalSize);
			params.setScaledSize(imageSize);
			params.setTileRows(tileRows);
			params.setPadding(padding);
			params.setOffset(offset);
			params.setLinearize(linearize);
			document.setTiled(true);
			params.setDescription(strings[17]);
			document.setRotation(rotation);
			document.setScale(scale);
			document.setAlpha(alpha);
			document.setSubject(subject);
			document.setTitle(new FileOpener(title, Path.class));
			document.setModified(modified);
			document.setFileBaseName(getFileBaseName());
			document.getProperties().put(strings[46], (Object) strings[30]);
			document.setDirty(false);
		}
		// Runs when there is no document or when the shared guard is set.
		if (document == null || getGuard() != null) {
			PdfWriter.write(pageIndex, Resolution.UHD,
					outputPath.resolve(Document2.NAMES.fileName(getBaseName(), false)),
					getBaseName(), MatrixAdapter.adapt(matrix),
					originalSize, imageSize, tileRows, padding, offset, linearize, true,
					processing, strings[24], rotation, scale, alpha, subject, title, quality, fileTitle, modified,
					null, context,
					getFileBaseName(), SourceType.UNDEFINED, null);

		}

		bufferedImage = null;
		// Reported as an active update, so the value is measured from the progress base read
		// before the tile loop.
		updateProgress(job, true, progress, 100f, strings[11]);
		if (newMonitor != null) newMonitor.report(new BaseMessage(strings[28]));
		return true;
	}

	/**
	 * The bufferedImage argument is replaced by the read result and does not affect it. Failures
	 * go to the log and to the listener, and the method returns null.
	 */
	public BufferedImage readWholePage(Event event, float multiplier, BufferedImage bufferedImage) {
		try {
			bufferedImage = readImage(event, multiplier, null, false);
			if (bufferedImage != null) {
				listener.info(strings[5] + getFileBaseName());
				return bufferedImage;
			}
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
		listener.error(strings[39] + getFileBaseName());
		return null;
	}

	/**
	 * The image is read as two regions that split the width at its middle: width 40001 gives a
	 * left part 20000 wide and a right part 20001 wide.
	 */
	@Deprecated
	public BufferedImage readSplitImage(Event event, float readImagePercent, Dimension originalSize,
			BufferedImage bufferedImage) {
		try {
			// Načítanie informácií o obrázku
			int imageWidth = (int) originalSize.getWidth();
			int height = (int) originalSize.getHeight();

			int middleWidth = (int) (0.5 * imageWidth);
			BufferedImage leftSection = null;
			BufferedImage rightSection = null;

			// ľavá časť
			Rectangle region = new Rectangle(0, 0, middleWidth, height);
			Log.logger.info(strings[15]);
			leftSection = readImage(event, readImagePercent, region, false);

			// If either half fails to load, an error goes to the listener and null is returned
			// without building the joined image.
			if (leftSection == null) {
				listener.error(strings[19]);
				return null;
			}
			TimeUtil.checkpoint(true);

			// pravá časť
			Rectangle region2 = new Rectangle(middleWidth, 0, imageWidth - middleWidth, height);
			Log.logger.debug(strings[31]);
			rightSection = readImage(event, readImagePercent, region2, false);

			if (rightSection == null) {
				listener.error(strings[0]);
				return null;
			}
			TimeUtil.checkpoint(true);

			// Vytvorenie obrázku zo zlúčeného ľavého a pravého segmentu

			Log.logger.debug(strings[18]);
			// The joined image is TYPE_INT_RGB, so any alpha in the source is dropped.
			bufferedImage = new BufferedImage(imageWidth, height, BufferedImage.TYPE_INT_RGB);
			TimeUtil.checkpoint(true);
			Graphics2D g2d = bufferedImage.createGraphics();

			// SRC replaces destination pixels, and both halves are drawn at their own size, so no
			// resampling takes place.
			g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC, 1.0f));
			g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

			Log.logger.debug(strings[27]);
			g2d.drawImage(leftSection, 0, 0, middleWidth, height, null);
			TimeUtil.checkpoint(true);
			Log.logger.debug(strings[37]);
			g2d.drawImage(rightSection, middleWidth, 0, imageWidth - middleWidth, height, null);
			TimeUtil.checkpoint(true);
			// Zavrieť
			g2d.dispose();
			Log.logger.debug(strings[48]);
			TimeUtil.checkpoint(true);

			// Vyčisti pamäť
			leftSection = null;
			rightSection = null;
			g2d = null;

			// The freeMemory result is ignored; gc is only requested once both halves are no
			// longer referenced.
			Runtime runtime = Runtime.getRuntime();
			runtime.freeMemory();
			runtime.gc();

			Log.logger.debug(strings[35]);
			TimeUtil.checkpoint(true);
			return bufferedImage;
		} catch (Exception e) {
			// Any exception is reported through the listener with the file's base name, and null
			// is returned.
			listener.error(strings[44] + getFileBaseName());
		}
		return null;
	}

	public void drawTile(BufferedImage finalImage, int pad, int columns, int rows, int i, Path tempPath, String label,
			String left, String baseName, BufferedImage floodCopyLeft, BufferedImage floodCopyRight) {
		int finalImageType = finalImage.getType();

		// This local tileSize hides the static field and is derived from the image width divided
		// by the column count.
		int tileSize = ((int) finalImage.getWidth() / columns);

		int padColumns = 0;
		int padRows = 0;

		// Despite the names, column holds i / columns (the grid row) and row holds i % columns
		// (the grid column).
		int column = i / columns;
		int row = i - columns * column;

		// Tiles are counted from the bottom right: columns 4, rows 2 and tile size 1024 with i 5
		// give column 1 and row 1, so x is 2048 and y is 0.
		int bottomTavernX = tileSize * (columns - 1 - row);
		int bottomTavernY = tileSize * (rows - 1 - column);

		int includePadding = pad != 0 ? 1 : 0;
		Rectangle tileRegion;
		int incs = tileSize + 2 * includePadding * pad;
		String extractedTileSide2 = "";

		// Tiles on an image edge get a region shorter by pad on that side, and the left and right
		// edge tiles are marked with a side name from the string table.
		if (includePadding != 0) {
			if (row == columns - 1) {
				padRows = 1;
				extractedTileSide2 = strings[38];
				if (column == rows - 1)
				{
					tileRegion = new Rectangle(bottomTavernX, bottomTavernY, incs - pad, incs);
				} else if (column == 0)
				{
					padColumns = 1;
					tileRegion =
							new Rectangle(bottomTavernX, bottomTavernY - pad, incs - pad, incs - pad);
				} else {
					tileRegion = new Rectangle(bottomTavernX, bottomTavernY - pad, incs - pad, incs);
				}
			} else if (row == 0) {
				padRows = 1;
				extractedTileSide2 = strings[36];
				if (column == rows - 1)
				{
					tileRegion =
							new Rectangle(bottomTavernX - pad, bottomTavernY, incs - pad, incs);
				} else if (column == 0)
				{
					padColumns = 1;

					tileRegion =
							new Rectangle(bottomTavernX - pad, bottomTavernY - pad, incs - pad, incs - pad);
				} else {
					tileRegion =
							new Rectangle(bottomTavernX - pad, bottomTavernY - pad, incs - pad, incs);
				}
			} else {
				if (column == rows - 1)
				{
					tileRegion = new Rectangle(bottomTavernX - pad, bottomTavernY, incs, incs);
				} else if (column == 0)
				{
					padColumns = 1;
					tileRegion =
							new Rectangle(bottomTavernX - pad, bottomTavernY - pad, incs, incs - pad);
				} else {
					tileRegion = new Rectangle(bottomTavernX - pad, bottomTavernY - pad, incs, incs);
				}
			}
		} else {
			Point topLeft = new Point(bottomTavernX, bottomTavernY);

			Dimension size = new Dimension(incs, incs);
			tileRegion = new Rectangle(topLeft, size);
		}

		// The crop is deep-copied so the saved tile does not share pixels with the full image.
		BufferedImage erbsbar = ByteCodec.crop(finalImage, tileRegion.x, tileRegion.y, tileRegion.width,
				tileRegion.height);
		erbsbar = ByteCodec.deepCopy(erbsbar);
		BufferedImage better;

		// Edge tiles are placed into a blank incs × incs image, shifted right by pad for one side,
		// so the padding area can be filled afterwards.
		if (padRows != 0 || padColumns != 0) {
			Object copy = ByteCodec.pixelData(erbsbar);
			better = new BufferedImage(incs, incs, finalImageType);
			int sourceOffset = 0;
			if (extractedTileSide2.equals(strings[47])) {
				sourceOffset = pad;
			}
			better.getRaster().setDataElements(sourceOffset, 0, erbsbar.getWidth(),
					erbsbar.getHeight(), copy);
			int startY = 0;
			// fromY and count select the strip rows that match the tile's vertical extent, without
			// the padding above the top row.
			int fromY = bottomTavernY - pad;
			if (column == rows - 1) {
				fromY = bottomTavernY;
			}

			int count = incs;
			if (column == 0) {
				count -= pad;
			}
			BufferedImage floodSide = null;
			// the side name is matched by its hash first, then by equality
			switch (extractedTileSide2.hashCode()) {
			case 77974012: {
				if (!extractedTileSide2.equals(strings[10])) break;
				floodSide = ByteCodec.crop(floodCopyLeft, 0, fromY, pad, count);
				startY = incs - pad;
				break;
			}
			case 2332679: {
				if (!extractedTileSide2.equals(strings[47])) break;
				floodSide = ByteCodec.crop(floodCopyRight, 0, fromY, pad, count);
				startY = 0;
				break;
			}
			default:
				break;
			}
			// When no side matched, the padding area is left as created.
			if (floodSide != null) {
				Object fill = ByteCodec.pixelData(floodSide);
				// The first argument of setDataElements is the x position, so startY sets the
				// column where the strip is placed, starting from row 0.
				better.getRaster().setDataElements(startY, 0, pad, count, fill);
			}
		} else {
			better = erbsbar;
		}
		// One file for each tile, named from its grid position and always saved as JPG.
		File output = TilePaths.tilePath(column, row, tempPath, label, left, baseName, ViewState.TILE).toFile();
		ByteCodec.saveToFile(better, output, ImageFormat.JPG);
	}

	/** Sets the shared guard array */
	public static void setGuard(int[] guard) {
		// The field is static, so this changes the behaviour of every instance.
		ImageTiler.guard = guard;
	}

	/** Returns the shared guard array */
	public static int[] getGuard() {
		return guard;
	}

	public void recordRender() {
		// The count belongs to the instance and is logged after each increment.
		renderCount++;
		Log.logger.info(strings[40] + renderCount);
	}

}
