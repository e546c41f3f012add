/*
 * Models one image page that is placed in a 3D scene. It holds a file path and a status, and two
 * pairs of image-to-world corner correspondences from which it derives a 2D similarity transform.
 * The page is filled either by sizing from an image file (applyFileSize, applySize) or by reading
 * XML attributes (readXml), and it is saved with writeXml. Every change to the corners must be
 * followed by updateMatrices, because forwardPoint, inversePoint, mapPoint and getScale read only
 * the cached forward and inverse matrices. Pending corners are staged in dstCorners and take
 * effect only when applyCorners runs.
 */
package unnamed;

import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector2f;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Vector4d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Page {
    private static final String SOURCE_NAME_KEY;
    private static final String OFFSET_KEY;
    private static final String END_SCALE_KEY;
    private static final String END_ANCHOR_KEY;
    private static final String ANCHOR_SCALE_KEY;
    private static final String ANCHOR_KEY;
    private static final String SPARE_KEY;
    private static final String RESERVED_KEY;
    private static final String RANGE_MAX_KEY;
    private static final String RANGE_MIN_KEY;
    private static final String SPAN_KEY;
    private static final String LABEL_KEY;
    private static final String NAME_KEY;
    private static final String INDEX_KEY;
    public static final String PATH_KEY;
    public static final String STATUS_KEY;
    public static final String EXTRA_KEY;
    public static final String OPTIONAL_KEY;
    public static final String DEFAULT_LABEL;
    public static final int DEFAULT_SIZE = 512;
    public static final float DEFAULT_RESOLUTION = 51.2F;
    private static final double ZERO = 0.0D;
    private static final double FIVE = 5.0D;
    private boolean enabled = true;
    private boolean loaded = true;
    private String name = null;
    private String label = null;
    private String sourceKey = "";
    /**
     * Forward transform built from the corners: homogeneous (X, Z, 1) in the world plane to (u, v,
     * 1) in image pixels. Every constructor path ends in updateMatrices, so it is non-null after
     * construction.
     */
    @Nullable
    private Matrix3d forwardMatrix = null;
    /**
     * Inverse of forwardMatrix from AngleConverter.invert3; it is rebuilt together with
     * forwardMatrix in updateMatrices, and the two are never set apart.
     */
    @Nullable
    private Matrix3d inverseMatrix = null;
    @Nullable
    private Path path = null;
    @Nullable
    private String sourceName = null;
    @Deprecated
    @Nullable
    private Vector2f rotation = null;
    @Deprecated
    private double rotationScale = 1.0D;
    @Deprecated
    private Point2f offset = new Point2f(0.0F, 0.0F);
    /**
     * Active correspondences: anchorScale/endScale are image pixel positions and anchor/endAnchor
     * are the world points they map to.
     */
    @NonNull
    private Corners corners = new Corners();
    /**
     * Staged corners written through the setDst* methods; they change nothing until applyCorners
     * moves them into corners.
     */
    @NonNull
    private Corners dstCorners = new Corners();
    /**
     * World height given to both anchors by applySize; computeMatrix reads only x and z, so this
     * value does not change the transform.
     */
    private double span;
    private Interval range;
    /**
     * True only after readXml found finite values for both range bounds; the constructor default
     * of 0 to 5 leaves it false.
     */
    private boolean hasRange = false;
    private int index;
    @NonNull
    private Status status;
    /**
     * Shared across all pages: the class initializer sets a 1-element array, a constructor swaps
     * in a 5-element array while StateCounter reads 0, and computeMatrix bumps StateCounter only
     * when this is null.
     */
    private static int[] scratchBuffer;
    /**
     * Decoded constant table; the *_KEY constants below point at entries of it, so strings[i] and
     * the matching constant are the same interned string.
     */
    private static final String[] strings;

    static {
        String[] table = new String[51];
        int count = 0;
        setScratchBuffer(new int[1]);
        // Two blocks of length-prefixed chunks, each XOR-decoded with a block seed and a 7-step key
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk in the first block; each later chunk length is read from the
        // character just before that chunk.
        int chunkLength = '\r';
        int position = -1;
        int seed = 120;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int charIndex = 0;
            do {
                int key;
                switch (charIndex % 7) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 41;
                        break;
                    case 2:
                        key = 62;
                        break;
                    case 3:
                        key = 78;
                        break;
                    case 4:
                        key = 10;
                        break;
                    case 5:
                        key = 62;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (seed ^ key));
                charIndex++;
            } while (charIndex < chars.length);
            // Interning makes each table entry identical to the one a named constant later refers
            // to.
            table[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                // The character at the current position is a length prefix, not data; the next
                // pass skips over it with position++.
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block is used up, the loop runs once more over the second block,
            // which has its own seed (64) and its own first chunk length (7), and then stops.
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = 7;
            position = -1;
            seed = 64;
        }
        strings = table;
        INDEX_KEY = table[41];
        ANCHOR_SCALE_KEY = table[44];
        RANGE_MAX_KEY = table[15];
        OFFSET_KEY = table[22];
        LABEL_KEY = table[14];
        DEFAULT_LABEL = table[13];
        SPARE_KEY = table[29];
        SPAN_KEY = table[3];
        EXTRA_KEY = table[45];
        STATUS_KEY = table[17];
        ANCHOR_KEY = table[34];
        SOURCE_NAME_KEY = table[30];
        OPTIONAL_KEY = table[16];
        NAME_KEY = table[48];
        END_ANCHOR_KEY = table[39];
        RESERVED_KEY = table[25];
        RANGE_MIN_KEY = table[23];
        PATH_KEY = table[0];
        END_SCALE_KEY = table[1];
    }

    public void setStatus(Status s) {
        status = s;
    }

    public Status getStatus() {
        return status;
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Treated as empty when the corners failed to load or no file is attached yet (INCOMPLETE);
     * writeXml still writes such pages even when they have no path.
     */
    public boolean isEmpty() {
        return !isLoaded() || getStatus() == Status.INCOMPLETE;
    }

    public boolean isRaw() {
        return getStatus() == Status.RAW;
    }

    public boolean isPublished() {
        return getStatus() == Status.PUBLISHED;
    }

    /**
     * Same value as getScale: the length of the first column of forwardMatrix, which is the
     * uniform pixels-per-world-unit factor.
     */
    public double getScaleX() {
        return scaleOf(forwardMatrix);
    }

    /**
     * Constant 51.2, which equals DEFAULT_SIZE / 10 and so matches the world extent applySize
     * gives a 512-pixel side. It does not follow the actual image size.
     */
    public double getPixelWidth() {
        return DEFAULT_RESOLUTION;
    }

    public double getPixelHeight() {
        return DEFAULT_RESOLUTION;
    }

    public Point3f getAnchor() {
        return corners.anchor;
    }

    public Point2f getAnchorScale() {
        return corners.anchorScale;
    }

    public Point3f getEndAnchor() {
        return corners.endAnchor;
    }

    public Point2f getEndScale() {
        return corners.endScale;
    }

    public Point3f getDstAnchor() {
        return dstCorners.anchor;
    }

    public Point3f getDstEndAnchor() {
        return dstCorners.endAnchor;
    }

    public Point2f getDstScale() {
        return dstCorners.anchorScale;
    }

    public Point2f getDstEndScale() {
        return dstCorners.endScale;
    }

    public void setDstAnchor(Point3f point) {
        dstCorners.setAnchor(point);
    }

    public void setDstEndAnchor(Point3f point) {
        dstCorners.setEndAnchor(point);
    }

    public void setDstScale(Point2f anchorScale) {
        dstCorners.setAnchorScale(anchorScale);
    }

    public void setDstEndScale(Point2f endScale) {
        dstCorners.setEndScale(endScale);
    }

    public boolean hasPath() {
        return path != null;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return label;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setPath(Path path) {
        setPath(path, null);
    }

    /**
     * After storing the path, the page tries to resize itself from the image file; with a null
     * dataset applyFileSize returns at once and the corners stay unchanged.
     */
    public void setPath(Path path, Dataset dataset) {
        this.path = path;
        applyFileSize(dataset);
    }

    public Path getPath() {
        return path;
    }

    /**
     * INCOMPLETE pages return their stored path as it stands; RAW and PUBLISHED pages need a
     * dataset to resolve the path for their status, and yield null without one.
     */
    @Nullable
    public Path getResolvedPath(@Nullable Dataset dataset) {
        switch (status) {
            case INCOMPLETE:
                return getPath();
            case RAW:
            case PUBLISHED:
                return dataset == null ? null : dataset.resolvePath(getPath(), status);
        }
        return null;
    }

    @Nullable
    public String getFileName() {
        return hasPath() ? path.getFileName().toString() : null;
    }

    @Nullable
    public String getBaseName() {
        return hasPath()
                ? BasePaths.stripSuffix(path.getFileName().toString(), strings[11])
                : null;
    }

    /**
     * Starts as INCOMPLETE with a 0 to 5 range and span at its minimum, then builds 512x512
     * default corners, which also builds both matrices.
     */
    public Page() {
        status = Status.INCOMPLETE;
        name = "";
        label = strings[13];
        rotation = new Vector2f(1.0F, 0.0F);
        range = new Interval(0.0D, 5.0D);
        span = range.getMin();
        applyDefaultSize();
        // Replaces the shared scratch buffer with a 5-element array while the counter still reads
        // 0; computeMatrix can raise that counter only when the buffer is null.
        if (StateCounter.getValue() == 0) {
            setScratchBuffer(new int[5]);
        }
    }

    private boolean applyDefaultSize() {
        return applySize(DEFAULT_SIZE, DEFAULT_SIZE);
    }

    /**
     * Returns false and leaves the corners unchanged if there is no dataset or the resolved file
     * is missing; if the file exists but its size cannot be read, it falls back to 512x512.
     */
    public boolean applyFileSize(@Nullable Dataset dataset) {
        if (dataset == null) {
            return false;
        }
        Path imagePath = getResolvedPath(dataset);
        if (Checks.isMissing(imagePath)) {
            return false;
        }
        Dimension sz = ByteCodec.readImageSize(imagePath.toFile());
        if (sz == null) {
            return applyDefaultSize();
        }
        return applySize(sz.width, sz.height);
    }

    /**
     * Sizes the page so that one world unit spans ten pixels, with the image's top-left pixel at
     * the world origin. Example for 640x480: w2=64, h2=48, pixel (0,0) maps to world (0, span, 0)
     * and pixel (639,479) to world (-64, span, -48). Non-positive sizes are logged and leave the
     * page unchanged.
     */
    private boolean applySize(int width, int height) {
        if (width <= 0 || height <= 0) {
            Log.logger.error(String.format(strings[38],
                    new Object[]{Integer.valueOf(width), Integer.valueOf(height)}));
            return false;
        }
        float w2 = width / 10.0F;
        float h2 = height / 10.0F;
        corners.anchorScale = new Point2f(0.0F, 0.0F);
        corners.anchor = new Point3f(0.0F, (float) span, 0.0F);
        // Last pixel index rather than size, so the end correspondence sits on the final pixel.
        corners.endScale = new Point2f(width - 1.0F, height - 1.0F);
        corners.endAnchor = new Point3f(-w2, (float) span, -h2);
        // Forced rebuild is needed because the corners were just replaced; cached matrices would
        // still describe the old ones.
        updateMatrices(true);
        return true;
    }

    /**
     * Runs no default initialization beyond field initializers; copyFrom sets every field,
     * including status, and rebuilds the matrices.
     */
    public Page(Page copy) {
        copyFrom(copy);
    }

    public static Page copyOf(Page original) {
        Page result = new Page();
        result.copyFrom(original);
        return result;
    }

    /**
     * Deep-copies the vector, point, corner and interval members, so later edits to either page do
     * not reach the other. The source's rotation and offset must be non-null, which holds for any
     * page built by these constructors. Matrices are rebuilt rather than copied.
     */
    public void copyFrom(Page other) {
        name = other.name;
        label = other.label;
        path = other.path;
        sourceName = other.sourceName;
        rotation = new Vector2f(other.rotation);
        offset = new Point2f(other.offset);
        corners = new Corners(other.corners);
        dstCorners = new Corners(other.dstCorners);
        range = new Interval(other.range);
        enabled = other.enabled;
        loaded = other.loaded;
        rotationScale = other.rotationScale;
        span = other.span;
        index = other.index;
        hasRange = other.hasRange;
        status = other.status;
        updateMatrices(true);
    }

    public boolean hasCustomSize() {
        return hasRange;
    }

    public Interval getRange() {
        return range;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Normalizes separators: while one table substring remains, every match of another table
     * pattern is replaced with a space. The text is then split on tabs if any tab is present,
     * otherwise on single spaces.
     */
    private String[] tokenize(String input) {
        String[] parts;
        String cleaned = input.trim().replaceAll("", "");
        while (cleaned.contains(strings[32])) {
            cleaned = cleaned.replaceAll(strings[36], " ");
        }
        if (cleaned.contains("\t")) {
            parts = cleaned.split("\t");
        } else {
            parts = cleaned.split(" ");
        }
        return parts;
    }

    /**
     * Reads identity, path and status, then the corners, the range and the span, in that order. A
     * missing or unknown status becomes PUBLISHED, which matches writeXml leaving the status out
     * for published pages.
     */
    public void readXml(Element node) {
        name = XmlAttrs.getString(node, strings[48]);
        label = XmlAttrs.getString(node, strings[14]);
        index = XmlAttrs.getInt(node, strings[41]);
        String pathText = XmlAttrs.getString(node, strings[0]);
        String statusText = XmlAttrs.getString(node, strings[17]);
        status = Checks.parseEnum(Status.class, statusText, Status.PUBLISHED);
        if (!Checks.isEmpty(pathText)) {
            // setPath runs applyFileSize with no dataset, so this step never resizes the page.
            setPath(Paths.get(pathText));
        }
        // Sets the source key only when the first path child has two given attributes and a third
        // attribute has one given value; otherwise sourceKey keeps its current value.
        Element pathElement = (Element) node.getElementsByTagName(strings[0]).item(0);
        if (pathElement != null && pathElement.hasAttribute(strings[24])
                && pathElement.getAttribute(strings[40]).equals(strings[42])
                && pathElement.hasAttribute(strings[31])) {
            setSourceKey(pathElement.getAttribute(strings[19]));
        }
        // Cleared first so that a NumberFormatException thrown while parsing a corner leaves the
        // page marked as not loaded.
        loaded = false;
        loaded = readCorners(node);
        if (loaded) {
            refreshTransforms();
        }
        // Each bound is read from its primary attribute, with a second attribute name as fallback.
        // The range is replaced only when both bounds are finite; otherwise the previous range, by
        // default 0 to 5, stays.
        double min = XmlAttrs.getDouble(node, strings[23], Double.NaN);
        if (Double.isNaN(min)) {
            min = XmlAttrs.getDouble(node, strings[9], Double.NaN);
        }
        double max = XmlAttrs.getDouble(node, strings[15], Double.NaN);
        if (Double.isNaN(max)) {
            max = XmlAttrs.getDouble(node, strings[35], Double.NaN);
        }
        hasRange = false;
        if (Double.isFinite(min) && Double.isFinite(max)) {
            range = new Interval(min, max);
            hasRange = true;
        }
        // A missing span falls back to the range minimum, which may be a range read just above or
        // the earlier one.
        span = XmlAttrs.getDouble(node, strings[3], Double.NaN);
        if (Double.isNaN(span) && range != null) {
            span = range.getMin();
        }
        String source = XmlAttrs.getString(node, strings[30]);
        if (source != null) {
            setSourceName(source);
        }
    }

    public double getSpan() {
        return span;
    }

    public void refreshTransforms() {
        updateMatrices(true);
    }

    /**
     * Parses the four corners in a fixed order and stores each one as soon as it parses. A failure
     * logs the page name and returns false, leaving the corners read so far already replaced and
     * the rest untouched.
     */
    private boolean readCorners(Element node) {
        Point3f anchor = parseVector3(XmlAttrs.getString(node, strings[34]));
        if (anchor == null) {
            Log.logger.error(strings[6] + name + strings[33]);
            return false;
        }
        corners.anchor = anchor;

        Point2f anchorScale = parseVector2(XmlAttrs.getString(node, strings[44]));
        if (anchorScale == null) {
            Log.logger.error(strings[2] + name + strings[47]);
            return false;
        }
        corners.anchorScale = anchorScale;

        Point3f endAnchor = parseVector3(XmlAttrs.getString(node, strings[39]));
        if (endAnchor == null) {
            Log.logger.error(strings[2] + name + strings[8]);
            return false;
        }
        corners.endAnchor = endAnchor;

        Point2f endScale = parseVector2(XmlAttrs.getString(node, strings[1]));
        if (endScale == null) {
            Log.logger.error(strings[2] + name + strings[43]);
            return false;
        }
        corners.endScale = endScale;

        return true;
    }

    /**
     * Needs at least two tokens; z stays 0 when only two are given. The result goes through
     * Converters.normalize before it is returned.
     */
    private Point3f parseVector3(String spec) {
        String[] tokens = spec == null ? null : tokenize(spec);
        if (Checks.isEmpty(tokens)) {
            return null;
        }
        Point3f result = new Point3f();
        result.x = Float.parseFloat(tokens[0].trim());
        result.y = Float.parseFloat(tokens[1].trim());
        if (tokens.length > 2) {
            result.z = Float.parseFloat(tokens[2].trim());
        }
        return Converters.normalize(result);
    }

    /**
     * Returns null unless at least two tokens exist; tokens after the second are ignored.
     */
    private Point2f parseVector2(String spec) {
        String[] tokens = spec == null ? null : tokenize(spec);
        if (tokens == null || tokens.length <= 1) {
            return null;
        }
        Point2f result = new Point2f();
        result.x = Float.parseFloat(tokens[0].trim());
        result.y = Float.parseFloat(tokens[1].trim());
        return result;
    }

    /**
     * Page data is written only for pages with a path or empty pages; the source name element is
     * written on its own whenever it is set. Corner geometry and offset are written only when
     * there is no source name.
     */
    public void writeXml(Document doc, Element map, int index) {
        if (path != null || isEmpty()) {
            Parser.addElement(doc, map, strings[5], String.valueOf(index));
            if (!Checks.isEmpty(name)) {
                Parser.addElement(doc, map, strings[10], name);
            }
            Parser.addElement(doc, map, strings[49], strings[4]);
            Parser.addElement(doc, map, strings[37], getPath());
            // Left out for PUBLISHED, since readXml uses PUBLISHED as the default when the
            // attribute is missing.
            if (status != Status.PUBLISHED) {
                Parser.addElement(doc, map, strings[46], status.name());
            }
            if (Double.isFinite(span)) {
                Parser.addElement(doc, map, strings[18], String.valueOf(span));
            }
            if (range != null && Double.isFinite(getRange().getMin())) {
                Parser.addElement(doc, map, strings[50], String.valueOf(getRange().getMin()));
            }
            if (range != null && Double.isFinite(getRange().getMax())) {
                Parser.addElement(doc, map, strings[27], String.valueOf(getRange().getMax()));
            }
            if (sourceName == null) {
                final int digits = 3;
                String anchorText = PointFormatter.format(getAnchor());
                Parser.addElement(doc, map, strings[12], anchorText);
                // Rounds to three decimals before truncating to int, so float noise does not drop
                // a pixel. For example, 510.9996 rounds to 511.0 and is written as 511, where a
                // direct cast would give 510.
                float anchorX = (float) (Math.round(getAnchorScale().x * Math.pow(10.0, digits)) / Math.pow(10.0, digits));
                float anchorY = (float) (Math.round(getAnchorScale().y * Math.pow(10.0, digits)) / Math.pow(10.0, digits));
                String anchorScaleText = String.valueOf((int) anchorX) + " " + String.valueOf((int) anchorY);
                Parser.addElement(doc, map, strings[26], anchorScaleText);
                String endAnchorText = PointFormatter.format(getEndAnchor());
                Parser.addElement(doc, map, strings[28], endAnchorText);
                float endX = (float) (Math.round(getEndScale().x * Math.pow(10.0, digits)) / Math.pow(10.0, digits));
                float endY = (float) (Math.round(getEndScale().y * Math.pow(10.0, digits)) / Math.pow(10.0, digits));
                String endScaleText = String.valueOf((int) endX) + " " + String.valueOf((int) endY);
                Parser.addElement(doc, map, strings[7], endScaleText);
                doc.createElement(strings[20]);
                // The offset is written truncated toward zero, so for example 2.9 is written as 2.
                String offsetText = (int) offset.x + " " + (int) offset.y;
                Parser.addElement(doc, map, strings[22], offsetText);
            }
        }
        if (sourceName != null) {
            Parser.addElement(doc, map, strings[21], sourceName);
        }
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    /**
     * Folds negative y to positive, so the result lies in [0, π] apart from the signed zero that
     * atan2 returns for y=0. For example, (0.6, -0.8) and (0.6, 0.8) both give about 0.927 rad.
     */
    public double getRotationAngle() {
        if (rotation.y > 0.0F) {
            return Math.atan2(rotation.y, rotation.x);
        }
        return Math.atan2(-rotation.y, rotation.x);
    }

    public void clearDstCorners() {
        dstCorners.clear();
    }

    /**
     * Order matters: dstCorners is cleared only after corners has taken its values, and the
     * matrices are then rebuilt from the new corners.
     */
    public void applyCorners() {
        corners.copyFrom(dstCorners);
        clearDstCorners();
        updateMatrices(true);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Page other = (Page) obj;
        return equalsPage(other);
    }

    /**
     * Compares every field except status, hasRange, sourceKey and the cached matrices; hashCode
     * hashes the same set, so equal pages hash alike.
     */
    public boolean equalsPage(Page other) {
        if (other == null) {
            return false;
        }
        return (Checks.equal(Boolean.valueOf(enabled), Boolean.valueOf(other.enabled)) &&
                Checks.equal(Boolean.valueOf(loaded), Boolean.valueOf(other.loaded)) &&
                Checks.equal(offset, other.offset) &&
                Checks.equal((Object) name, (Object) other.name) &&
                Checks.equal((Object) label, (Object) other.label) &&
                Checks.equal(path, other.path) &&
                Checks.equal((Object) sourceName, (Object) other.sourceName) &&
                Checks.equal(rotation, other.rotation) &&
                Checks.equal(Double.valueOf(rotationScale), Double.valueOf(other.rotationScale)) &&
                Checks.equal(corners, other.corners) &&
                Checks.equal(dstCorners, other.dstCorners) &&
                Checks.equal(Double.valueOf(span), Double.valueOf(other.span)) &&
                Checks.equal(range, other.range) &&
                Checks.equal(Integer.valueOf(index), Integer.valueOf(other.index)));
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{
                Boolean.valueOf(enabled),
                Boolean.valueOf(loaded),
                offset, name, label, path, sourceName, rotation,
                Double.valueOf(rotationScale),
                corners, dstCorners,
                Double.valueOf(span), range, Integer.valueOf(index)
        });
    }

    /**
     * A relative resolved path is made absolute against the dataset root; a missing file yields
     * null.
     */
    public Path resolveAbsolutePath(Dataset dataset) {
        Path result = getResolvedPath(dataset);
        if (Checks.isMissing(result)) {
            return null;
        }
        return result.isAbsolute()
                ? result
                : dataset.getRootDirectory().resolve(result);
    }

    /**
     * INCOMPLETE pages have no file, so they report success without deleting anything. A missing
     * file or an I/O error returns false, and the error is logged.
     */
    public boolean deleteFile(Dataset dataset) {
        if (getStatus() == Status.INCOMPLETE) {
            return true;
        }
        Path toDelete = getResolvedPath(dataset);
        try {
            if (Checks.isMissing(toDelete)) {
                return false;
            }
            Files.delete(toDelete);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
        return true;
    }

    /**
     * Without force, the rebuild is skipped once forwardMatrix exists; callers that changed the
     * corners must pass true.
     */
    @NonNull
    public void updateMatrices(boolean force) {
        if (!force && forwardMatrix != null) {
            return;
        }
        forwardMatrix = computeMatrix(getAnchorScale(), getEndScale(),
                getAnchor(), getEndAnchor());
        inverseMatrix = AngleConverter.invert3(forwardMatrix);
    }

    /**
     * Solves for the similarity transform u = aX - bZ + tx, v = bX + aZ + ty from two
     * correspondences. Each world anchor gives two rows of a 4x4 system whose unknowns are (a, b,
     * tx, ty), and the inverted system is applied to the pixel targets. Example with the 512
     * defaults: anchor (0,0) maps to (0,0), so tx=ty=0, and endAnchor (-51.2,-51.2) maps to
     * (511,511), which gives a = -9.98046875 and b = 0.
     */
    @NonNull
    protected static Matrix3d computeMatrix(Point2f scaleA, Point2f scaleB,
                                       Point3f anchor, Point3f endAnchor) {
        geometry.Matrix42 translate = new geometry.Matrix42();

        translate.m00 = anchor.x;
        translate.m01 = -anchor.z;
        translate.m02 = 1.0D;
        translate.m10 = anchor.z;
        translate.m11 = anchor.x;
        translate.m13 = 1.0D;

        translate.m20 = endAnchor.x;
        translate.m21 = -endAnchor.z;
        translate.m22 = 1.0D;
        translate.m30 = endAnchor.z;
        translate.m31 = endAnchor.x;
        translate.m33 = 1.0D;

        // Two identical anchors make this system singular; the two world points must differ.
        geometry.Matrix42 inverseTranslate = AngleConverter.invert4(translate);

        Vector4d source = new Vector4d(
                scaleA.x, scaleA.y,
                scaleB.x, scaleB.y);

        Vector4d projected = new Vector4d(source);
        inverseTranslate.transform(projected);

        // Rotation and scale sit in the upper 2x2 as [[a, -b], [b, a]], with the translation in
        // the third column.
        Matrix3d result = new Matrix3d();
        result.m00 = projected.x;
        result.m01 = -projected.y;
        result.m02 = projected.z;
        result.m10 = projected.y;
        result.m11 = projected.x;
        result.m12 = projected.w;
        result.m22 = 1.0D;
        if (getScratchBuffer() == null) {
            int counter = StateCounter.getValue();
            counter++;
            StateCounter.setValue(counter);
        }
        return result;
    }

    public double getScale() {
        return scaleOf(forwardMatrix);
    }

    /**
     * sqrt(a² + b²) from the first column; in the default example this is 9.98046875 pixels per
     * world unit.
     */
    private static double scaleOf(Matrix3d matrix) {
        return Math.sqrt(matrix.m00 * matrix.m00 + matrix.m10 * matrix.m10);
    }

    /**
     * Maps image pixel (x, y) back to the world plane with height 0; it returns the origin before
     * any matrix exists. In the default example, pixel (511, 511) gives (-51.2, 0, -51.2).
     */
    @NonNull
    public Point3d mapPoint(double x, double y) {
        if (inverseMatrix == null) {
            return new Point3d();
        }
        Point3d p = new Point3d(x, y, 1.0D);
        updateMatrices(false);
        inverseMatrix.transform(p);
        return new Point3d(p.x, 0.0D, p.y);
    }

    /**
     * Projects a world point to pixels; if no forward matrix exists yet, the plane coordinates
     * come back untransformed.
     */
    public Point2d forwardPoint(Point3d input) {
        Point3d result = Converters.toPlane(input);
        if (forwardMatrix != null) {
            forwardMatrix.transform(result);
        }
        return new Point2d(result.x, result.y);
    }

    /**
     * Lifts the pixel to homogeneous (x, y, 1), applies the inverse when it exists, and converts
     * the result back through Converters.fromPlane.
     */
    public Point3d inversePoint(Point2d input) {
        Point3d result = new Point3d(input.x, input.y, 1.0D);
        if (inverseMatrix != null) {
            inverseMatrix.transform(result);
        }
        return Converters.fromPlane(result);
    }

    public static void setScratchBuffer(int[] buffer) {
        scratchBuffer = buffer;
    }

    public static int[] getScratchBuffer() {
        return scratchBuffer;
    }
}
