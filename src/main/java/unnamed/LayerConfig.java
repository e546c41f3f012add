/*
 * Loads a table layer from an XML element and picks out the columns that play fixed roles, such as
 * two colour triples, blend and spread settings, and three trailing indices. It also reads
 * optional scale, grid and transform settings, filling in defaults for any that are absent. The
 * constructor matches each entry of the inherited names list against the tagNames table to record
 * that entry's position. The token from ByteUtils.nextToken(), read once per call, changes the
 * outcome wherever it is non-null. Accessors and createSequence then hand the chosen column
 * indices to callers and to a Renderer.
 */
package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

import geometry.Matrix;
import geometry.Vector3;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LayerConfig extends Table {
    /**
     * Column indices, not colour values: each starts at a positional default (activeR 0 through
     * indexC 14) and is replaced by the position of the matching name.
     */
    public final int activeR;
    public final int activeG;
    public final int activeB;
    public final int defaultR;
    public final int defaultG;
    public final int defaultB;
    public final int indexA;
    public final int indexB;
    public final int indexC;
    /**
     * Set only when the name of the group's first column is found: useActive for slot 0, hasGlow
     * for 3, hasBorder for 4, hasAlpha for 9, hasShadow for 12.
     */
    public final boolean useActive;
    public final boolean hasAlpha;
    public final boolean hasShadow;
    public final boolean hasBorder;
    public final boolean hasGlow;
    public final int blendMode;
    public final int spread;
    public final int opacity;
    public final int sharpness;
    public final int stepSize;
    public final int pivot;
    private final String name;
    private final String resourcePath;
    /**
     * Either count times scale and offset times scale from the SampleDescriptor, or values read
     * directly from the settings; with no scale element they are 255 and 0.
     */
    public float scaleX;
    public float scaleY;
    private float scale;
    /**
     * Highest column and row index from the grid settings, or -1 for both when the grid is absent,
     * which makes isValid return false.
     */
    private int lastColumn;
    private int lastRow;
    Matrix transform;
    Vector3 offset;
    private Node root;
    private SampleDescriptor transformSpec;
    final ByteUtils owner;
    /**
     * Filled once by the static initializer and indexed by position throughout; the constructor
     * depends on each slot's position.
     */
    private static final String[] tagNames;

    public LayerConfig(ByteUtils owner, Element element, Element settings, String name, String resourcePath) throws IOException {
        super(owner, element);
        this.owner = owner;
        this.name = name;
        this.resourcePath = resourcePath;
        int activeR = 0;
        int activeG = 1;
        // Read once here; every later branch on flag uses this same value rather than asking
        // again.
        String flag = ByteUtils.nextToken();
        int activeB = 2;
        int blendMode = 3;
        int spread = 4;
        int opacity = 5;
        int sharpness = 6;
        int stepSize = 7;
        int pivot = 8;
        int defaultR = 9;
        int defaultG = 10;
        int defaultB = 11;
        int indexA = 12;
        int indexB = 13;
        int indexC = 14;
        boolean useActive = false;
        boolean hasAlpha = false;
        boolean hasShadow = false;
        boolean hasBorder = false;
        boolean hasGlow = false;
        int index = 0;
        boolean checkBound;
        if (flag != null) {
            int count = Counter.getCount();
            count++;
            Counter.setCount(count);
            checkBound = false;
        } else {
            checkBound = true;
        }

        // The first pass skips the size check when flag is non-null, so names must hold at least
        // one entry in that case; afterwards checkBound stays true.
        while (!checkBound || index < this.names.size()) {
            String entry = this.names.get(index);
            int slot = -1;
            // The hash code selects one candidate tag and equals confirms it, so a colliding name
            // that is not the tag keeps slot -1 and falls to default.
            switch (entry.hashCode()) {
                case -1815290480:
                    if (entry.equals(tagNames[2])) {
                        slot = 0;
                    }
                    break;
                case -1815290479:
                    if (entry.equals(tagNames[28])) {
                        slot = 1;
                    }
                    break;
                case -1815290478:
                    if (entry.equals(tagNames[21])) {
                        slot = 2;
                    }
                    break;
                case -1121152945:
                    if (entry.equals(tagNames[4])) {
                        slot = 10;
                    }
                    break;
                case -855241956:
                    if (entry.equals(tagNames[7])) {
                        slot = 8;
                    }
                    break;
                case -628837842:
                    if (entry.equals(tagNames[1])) {
                        slot = 4;
                    }
                    break;
                case -194292568:
                    if (entry.equals(tagNames[29])) {
                        slot = 12;
                    }
                    break;
                case -194292567:
                    if (entry.equals(tagNames[30])) {
                        slot = 13;
                    }
                    break;
                case -194292566:
                    if (entry.equals(tagNames[0])) {
                        slot = 14;
                    }
                    break;
                case 23238424:
                    if (entry.equals(tagNames[20])) {
                        slot = 7;
                    }
                    break;
                case 28568704:
                    if (entry.equals(tagNames[3])) {
                        slot = 11;
                    }
                    break;
                case 499324979:
                    if (entry.equals(tagNames[18])) {
                        slot = 3;
                    }
                    break;
                case 997032160:
                    if (entry.equals(tagNames[19])) {
                        slot = 9;
                    }
                    break;
                case 1267455328:
                    if (entry.equals(tagNames[14])) {
                        slot = 5;
                    }
                    break;
                case 1980394077:
                    if (entry.equals(tagNames[23])) {
                        slot = 6;
                    }
                    break;
            }

            // a matched slot assigns its column; a non-null flag lets the following slots run as well
            switch (slot) {
                case 0:
                    useActive = true;
                    activeR = index;
                    if (flag == null) {
                        break;
                    }
                case 1:
                    activeG = index;
                    if (flag == null) {
                        break;
                    }
                case 2:
                    activeB = index;
                    if (flag == null) {
                        break;
                    }
                case 3:
                    blendMode = index;
                    hasGlow = true;
                    if (flag == null) {
                        break;
                    }
                case 4:
                    hasBorder = true;
                    spread = index;
                    if (flag == null) {
                        break;
                    }
                case 5:
                    opacity = index;
                    if (flag == null) {
                        break;
                    }
                case 6:
                    sharpness = index;
                    if (flag == null) {
                        break;
                    }
                case 7:
                    stepSize = index;
                    if (flag == null) {
                        break;
                    }
                case 8:
                    pivot = index;
                    if (flag == null) {
                        break;
                    }
                case 9:
                    hasAlpha = true;
                    defaultR = index;
                    if (flag == null) {
                        break;
                    }
                case 10:
                    defaultG = index;
                    if (flag == null) {
                        break;
                    }
                case 11:
                    defaultB = index;
                    if (flag == null) {
                        break;
                    }
                case 12:
                    hasShadow = true;
                    indexA = index;
                    if (flag == null) {
                        break;
                    }
                case 13:
                    indexB = index;
                    if (flag == null) {
                        break;
                    }
                case 14:
                    indexC = index;
                    break;
                default:
                    break;
            }

            ++index;
            checkBound = true;
        }

        // Roles with no matching name keep their positional default, so a table with no recognised
        // names still maps its first fifteen columns in order.
        this.activeR = activeR;
        this.activeG = activeG;
        this.activeB = activeB;
        this.defaultG = defaultG;
        this.defaultB = defaultB;
        this.defaultR = defaultR;
        this.blendMode = blendMode;
        this.spread = spread;
        this.opacity = opacity;
        this.sharpness = sharpness;
        this.stepSize = stepSize;
        this.pivot = pivot;
        this.indexA = indexA;
        this.indexB = indexB;
        this.indexC = indexC;
        this.useActive = useActive;
        this.hasAlpha = hasAlpha;
        this.hasShadow = hasShadow;
        this.hasBorder = hasBorder;
        this.hasGlow = hasGlow;

        Element scaleElement = (Element) settings.getElementsByTagName(tagNames[5]).item(0);
        if (scaleElement == null) {
            this.scaleX = 255.0F;
            this.scaleY = 0.0F;
        } else {
            // Only the first scale element and the first descriptor element inside it are used;
            // any further ones are ignored.
            this.transformSpec = new SampleDescriptor((Element) scaleElement.getElementsByTagName(tagNames[11]).item(0));
            this.scaleX = this.transformSpec.count;
            this.scaleY = this.transformSpec.offset;
            this.scale = (float) this.transformSpec.scale;
            // Example: count 4, offset 2 and scale 0.5 give scaleX 2 and scaleY 1. A zero count or
            // zero scale gives 0 and sends control to the explicit values below.
            this.scaleY *= this.scale;
            this.scaleX *= this.scale;
            if (this.scaleX == 0.0F) {
                // Each parse gets a label built from the layer name and tag parts, which appears
                // to identify the value being parsed. The last argument is false for every parse
                // here.
                this.scaleX = ByteUtils.parseFloat(scaleElement.getElementsByTagName(tagNames[9]).item(0).getTextContent(), name + "" + tagNames[15] + "" + tagNames[9], false);
                this.scaleY = ByteUtils.parseFloat(scaleElement.getElementsByTagName(tagNames[32]).item(0).getTextContent(), name + "" + tagNames[15] + "" + tagNames[8], false);
                // A non-null flag discards the parsed values and restores the 255 and 0 defaults.
                if (flag != null) {
                    this.scaleX = 255.0F;
                    this.scaleY = 0.0F;
                }
            }
        }

        Element gridElement = (Element) settings.getElementsByTagName(tagNames[16]).item(0);
        if (gridElement != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and the
            // constructor lets it propagate.
            this.lastColumn = Integer.parseInt(gridElement.getElementsByTagName(tagNames[33]).item(0).getTextContent());
            this.lastRow = Integer.parseInt(gridElement.getElementsByTagName(tagNames[17]).item(0).getTextContent());
        }
        // Either condition leaves both values at -1, even when the grid text parsed successfully.
        if (gridElement == null || flag != null) {
            this.lastRow = -1;
            this.lastColumn = -1;
        }

        Element rotationElement = null;
        Element offsetElement = null;
        Element transformElement = (Element) settings.getElementsByTagName(tagNames[6]).item(0);
        if (transformElement != null) {
            rotationElement = (Element) transformElement.getElementsByTagName(tagNames[27]).item(0);
            if (rotationElement != null) {
                // The four parsed floats are passed to buildMatrix in this order; each parse
                // carries a distinct label suffix.
                this.transform = ByteUtils.buildMatrix(ByteUtils.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[24] + tagNames[26], false), ByteUtils.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[24] + tagNames[10], false), ByteUtils.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[24] + tagNames[12], false), ByteUtils.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[24] + tagNames[31], false));
            }

            offsetElement = (Element) transformElement.getElementsByTagName(tagNames[22]).item(0);
            if (offsetElement != null) {
                double x = ByteUtils.parseDouble(offsetElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[36] + tagNames[13], false);
                double y = ByteUtils.parseDouble(offsetElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[36] + tagNames[34], false);
                double z = ByteUtils.parseDouble(offsetElement.getElementsByTagName("").item(0).getTextContent(), name + "" + tagNames[25] + "" + tagNames[36] + tagNames[35], false);
                // The three parsed doubles become the x, y and z of the offset.
                this.offset = new Vector3(x, y, z);
            }
        }

        // This also covers a missing transform element, since rotationElement then stays null and
        // the result is the identity matrix.
        if (rotationElement == null) {
            this.transform = new Matrix();
            this.transform.setIdentity();
        }

        // Defaults to the zero vector whenever no offset element was read.
        if (offsetElement == null) {
            this.offset = new Vector3(0.0, 0.0, 0.0);
        }
    }

    /**
     * Writes three column indices into colors[0..2], so the array needs at least three slots. When
     * useActive is set and the token is null, it writes the active triple. Otherwise it writes the
     * default triple, which also overwrites the active one when the token is non-null. The return
     * value is useActive in every case.
     */
    public boolean fillColors(int[] colors) {
        String flag = ByteUtils.nextToken();
        if (this.useActive) {
            colors[0] = this.activeR;
            colors[1] = this.activeG;
            colors[2] = this.activeB;
            if (flag == null) {
                return this.useActive;
            }
        }

        colors[0] = this.defaultR;
        colors[1] = this.defaultG;
        colors[2] = this.defaultB;
        return this.useActive;
    }

    /**
     * Only true when the grid settings were present and were kept, because both values are
     * otherwise -1.
     */
    public boolean isValid() {
        return this.lastColumn >= 0 && this.lastRow >= 0;
    }

    /**
     * Converts the highest index to a count, so -1 gives 0 and 7 gives 8.
     */
    public int getColumnCount2() {
        return this.lastColumn + 1;
    }

    public int getRowCount() {
        return this.lastRow + 1;
    }

    public Matrix getTransform() {
        return this.transform;
    }

    public Vector3 getOffset() {
        return this.offset;
    }

    /**
     * Uses ByteUtils.DEFAULT_FLAGS for the flags argument.
     */
    public Renderer createSequence(Consumer<Double> listener) {
        return this.createSequence(listener, ByteUtils.DEFAULT_FLAGS);
    }

    public Renderer createSequence(Consumer<Double> listener, int flags) {
        // A null listener is replaced with a no-op consumer and the call recurses once, so
        // Renderer always receives a non-null listener.
        if (listener == null) {
            return this.createSequence((value) -> {
            }, flags);
        } else {
            // The triple passed on follows useActive, matching the choice fillColors makes when
            // the token is null.
            int red = this.useActive ? this.activeR : this.defaultR;
            int green = this.useActive ? this.activeG : this.defaultG;
            int blue = this.useActive ? this.activeB : this.defaultB;
            int spread = this.spread;
            int opacity = this.opacity;
            int sharpness = this.sharpness;
            int blendMode = this.blendMode;
            // Passes this layer itself, along with copies of the current index and flag values.
            return new Renderer(this, red, green, blue, spread, opacity, sharpness, blendMode, this.stepSize, this.pivot, listener, flags, this.useActive, this.hasBorder, this.hasGlow);
        }
    }

    public String getName() {
        return this.name;
    }

    public String getResourcePath() {
        return this.resourcePath;
    }

    /**
     * Strips the directory and the extension from the owner's file name, so "data/layers.csv"
     * gives "layers".
     */
    public String getFileBaseName() {
        return FilenameUtils.getBaseName(this.owner.file.getName());
    }

    /**
     * Returns its argument unchanged.
     */
    private static IOException unwrap(IOException exception) {
        return exception;
    }

    static {
        // tag names are stored as length-prefixed chunks, each XOR-masked with a key and a 7-step pattern
        String[] decoded = new String[37];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk length is fixed; each later length is read from the character that
        // follows the previous chunk.
        int chunkLength = 11;
        int position = -1;
        int key = 65;

        while (true) {
            ++position;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // The mask cycles by position within the chunk, so index 8 uses index % 7 = 1 and
                // mask 120; with key 65 each such character is XORed with 65 ^ 120 = 57.
                int mask = switch (index % 7) {
                    case 0 -> 50;
                    case 1 -> 120;
                    case 2 -> 24;
                    case 3 -> 92;
                    case 4 -> 3;
                    case 5 -> 77;
                    default -> 80;
                };
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            // Interning makes equal decoded strings share one instance, but the constructor still
            // compares names with equals.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }

            // There are two passes: the first uses key 65 and the second uses key 102 with a
            // starting chunk length of 2. The loop ends once the second pass runs out of
            // characters.
            if (key == 102) {
                break;
            }

            packed = "";
            packedLength = "".length();
            chunkLength = 2;
            position = -1;
            key = 102;
        }

        // Entries are stored in decoding order, which fixes the tagNames indices used above.
        tagNames = decoded;
    }
}
