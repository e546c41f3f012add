/*
 * Holds display and layout settings and exposes a shared instance created during class
 * initialization, with a flag that records whether anything has changed since construction. Each
 * setter clears that flag, and writeTo serializes the settings into a DOM element only after the
 * flag is cleared, writing one child element per setting. readFrom finds a named child of a given
 * element and overwrites each setting whose value is present, rescaling out-of-range numbers as
 * percentages of fixed ranges, then clears the flag. The element names come from a table that the
 * static initializer fills, and it must be filled before any instance is built.
 */
package unnamed;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Settings {

    /**
     * Width limits in centimetres. readFrom uses them to decide whether a stored scale is a length
     * or a percentage, and to map a percentage onto this range.
     */
    public static final int MIN_WIDTH_CM = 20;
    public static final int MAX_WIDTH_CM = 250;
    public static final int MIN_HEIGHT_CM = 20;
    public static final int MAX_HEIGHT_CM = 250;
    public static final int MIN_SPACING = 10;
    public static final int MAX_SPACING = 300;
    public static final int DEFAULT_SPACING = 30;
    /**
     * Assigned at the end of the static initializer, after XML_TAGS is filled, because building an
     * instance runs the fontName initializer, which indexes that table.
     */
    private static final Settings INSTANCE;

    public static Settings getInstance() {
        return INSTANCE;
    }

    /**
     * True until a setter or a completed readFrom runs. While it is true, writeTo appends nothing
     * at all.
     */
    protected boolean defaults = true;
    protected boolean showBorders = true;
    protected boolean invertColors = false;
    protected boolean snapToGrid = true;
    /**
     * readFrom treats this value as metres when checking it against the centimetre width limits.
     */
    protected float scale = 1f;
    protected float tolerance = 0.1f;
    protected float threshold = 10f;
    protected float spacing = 2f;
    /**
     * Kept as written to and read from XML. getMargin scales it by 0.01, so the default 2 reads
     * back as 0.02.
     */
    protected float margin = 2f;
    protected float lineWidth = 5f;
    protected float fontSize = 18;
    protected String title = null;
    protected int colorIndex = -1;
    protected float opacity = 1f;
    protected float lineSpacing = 1f;
    protected float padding = 8f;
    /**
     * Evaluated in every constructor call, so XML_TAGS must already be assigned. Building an
     * instance earlier would dereference a null array.
     */
    protected String fontName = XML_TAGS[8];
    protected int style = -1;
    protected float zoom = 1f;
    protected int mode = 0;

    /**
     * Element names for writeTo and readFrom, looked up by position. The static initializer fills
     * the table once.
     */
    private final static String[] XML_TAGS;

    // Decodes the string table, then creates the shared instance.
    static {
        // Each chunk is XORed character by character with key ^ mask, where the mask cycles
        // through seven constants by position within the chunk. The result is interned and stored
        // in the next slot.
        String[] decoded = new String[39];
        int count = 0;
        String blob = "";
        int blobLength = ""
                .length();
        // Only the first chunk's length is given here. Each later length is the character just
        // after the previous chunk.
        char chunkLength = '!';
        int pos = -1;
        int key = 83;
        boolean secondBlob = false;
        while (true) {
            // Moves from -1 to 0 at the start of a blob, and otherwise steps past the length
            // character that was just read.
            pos++;
            String chunk = blob.substring(pos, pos + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 101;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 115;
                        break;
                    case 3:
                        mask = 61;
                        break;
                    case 4:
                        mask = 3;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 21;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // While this blob has more data, the character at pos gives the next chunk's length,
            // and decoding continues.
            if (pos < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            // When the first blob runs out, the loop restarts on a second blob with its own first
            // length and key. Running out of the second blob ends decoding.
            if (secondBlob) {
                break;
            }
            blob = "";
            blobLength = ""
                    .length();
            chunkLength = '\u001a';
            pos = -1;
            key = 8;
            secondBlob = true;
        }
        XML_TAGS = decoded;
        INSTANCE = new Settings();
    }

    public boolean getShowBorders() {
        return showBorders;
    }

    public boolean getInvertColors() {
        return invertColors;
    }

    public boolean getSnapToGrid() {
        return snapToGrid;
    }

    public float getScale() {
        return scale;
    }

    public float getTolerance() {
        return tolerance;
    }

    public float getThreshold() {
        return threshold;
    }

    /**
     * Converts the stored percentage to a fraction: a stored 2 gives 0.02.
     */
    public float getMargin() {
        return margin * 0.01f;
    }

    public float getSpacing() {
        return spacing;
    }

    public String getTitle() {
        return title;
    }

    public int getColorIndex() {
        return colorIndex;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getOpacity() {
        return opacity;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public float getPadding() {
        return padding;
    }

    public String getFontName() {
        return fontName;
    }

    public int getStyle() {
        return style;
    }

    public float getZoom() {
        return zoom;
    }
    
    /** The label mode (as {@link #getMode()}): the index of the unit the labels are written in. */
    public int getModeIndex() {
        return getMode();
    }

    public int getMode(){
        return mode;
    }

    /**
     * Every setter from here on also clears defaults. Any call, even one that repeats the current
     * value, makes writeTo emit the full block.
     */
    public void setShowBorders(boolean showBorders) {
        this.showBorders = showBorders;
        defaults = false;
    }

    public void setInvertColors(boolean invertColors) {
        this.invertColors = invertColors;
        defaults = false;
    }

    public void setSnapToGrid(boolean snapToGrid) {
        this.snapToGrid = snapToGrid;
        defaults = false;
    }

    public void setScale(float scale) {
        this.scale = scale;
        defaults = false;
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
        defaults = false;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
        defaults = false;
    }

    public void setMargin(float margin) {
        this.margin = margin;
        defaults = false;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        defaults = false;
    }

    public void setTitle(String title) {
        this.title = title;
        defaults = false;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
        defaults = false;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        defaults = false;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
        defaults = false;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
        defaults = false;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
        defaults = false;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        defaults = false;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
        defaults = false;
    }

    public void setStyle(int style) {
        this.style = style;
        defaults = false;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        defaults = false;
    }

    public void setMode(int mode) {
        this.mode = mode;
        defaults = false;
    }

    /**
     * The field initializers already hold the default values. Setting the flag here keeps a fresh
     * instance from writing anything.
     */
    public Settings() {
        defaults = true;
    }

    /**
     * Appends one element named tag under parent, then one child per setting holding its value as
     * text. Booleans become 1 or 0, title and fontName are skipped while null, and margin is
     * written raw rather than as getMargin returns it.
     */
    public void writeTo(Element parent, String tag) {
        Element elt;
        Document doc = parent.getOwnerDocument();
        // Returns before creating any node, so an unchanged instance leaves parent untouched.
        if (defaults) {
            return;
        }
        Element values = doc.createElement(tag);
        parent.appendChild(values);
        elt = doc.createElement(XML_TAGS[3]);
        elt.appendChild(doc.createTextNode(String.valueOf(showBorders ? 1 : 0)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[9]);
        elt.appendChild(doc.createTextNode(String.valueOf(invertColors ? 1 : 0)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[28]);
        elt.appendChild(doc.createTextNode(String.valueOf(snapToGrid ? 1 : 0)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[6]);
        elt.appendChild(doc.createTextNode(String.valueOf(scale)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[23]);
        elt.appendChild(doc.createTextNode(String.valueOf(tolerance)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[27]);
        elt.appendChild(doc.createTextNode(String.valueOf(threshold)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[31]);
        elt.appendChild(doc.createTextNode(String.valueOf(spacing)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[12]);
        elt.appendChild(doc.createTextNode(String.valueOf(margin)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[33]);
        elt.appendChild(doc.createTextNode(String.valueOf(lineWidth)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[22]);
        elt.appendChild(doc.createTextNode(String.valueOf(fontSize)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[15]);
        elt.appendChild(doc.createTextNode(String.valueOf(mode)));
        values.appendChild(elt);
        if (title != null) {
            elt = doc.createElement(XML_TAGS[26]);
            elt.appendChild(doc.createTextNode(title));
            values.appendChild(elt);
        }
        elt = doc.createElement(XML_TAGS[18]);
        elt.appendChild(doc.createTextNode(String.valueOf(colorIndex)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[25]);
        elt.appendChild(doc.createTextNode(String.valueOf(opacity)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[7]);
        elt.appendChild(doc.createTextNode(String.valueOf(lineSpacing)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[1]);
        elt.appendChild(doc.createTextNode(String.valueOf(padding)));
        values.appendChild(elt);
        if (fontName != null) {
            elt = doc.createElement(XML_TAGS[36]);
            elt.appendChild(doc.createTextNode(fontName));
            values.appendChild(elt);
        }
        elt = doc.createElement(XML_TAGS[2]);
        elt.appendChild(doc.createTextNode(String.valueOf(style)));
        values.appendChild(elt);
        elt = doc.createElement(XML_TAGS[29]);
        elt.appendChild(doc.createTextNode(String.valueOf(zoom)));
        values.appendChild(elt);

    }

    /**
     * Overwrites only the settings whose values are present under the child named tag and leaves
     * the rest as they were. A value that fails to parse throws from Float.parseFloat or
     * Integer.parseInt, leaving earlier fields updated and defaults unchanged.
     */
    public void readFrom(Element parent, String tag) {

        String s;
        String override = Environment.getOverride();
        Element parent2 = XmlAttrs.getElement(parent, tag);
        // With no stored block, no field changes and defaults keeps its current state.
        if (parent2 == null) {
            return;
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[35]);
        // An empty value turns the flag on only when no override is set. Any non-empty text turns
        // it off, and a missing value leaves it as it was.
        if (s != null) {
            if (s.equals("")) {
                showBorders = override == null;
            } else {
                showBorders = false;
            }
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[30]);
        if (s != null) {
            if (s.equals("")) {
                invertColors = override == null;
            } else {
                invertColors = false;
            }
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[21]);
        if (s != null) {
            if (s.equals("")) {
                snapToGrid = override == null;
            } else {
                snapToGrid = false;
            }
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[4]);
        if (s != null) {
            float value = Float.parseFloat(s);
            float centimeters = (new Measure<>(LengthUnit.METRE, value)).convert(LengthUnit.CENTIMETER).floatValue();
            // A value outside the limits is taken as a percentage of the width range. For example,
            // 40 reads as 4000 cm, so it becomes 20 + 230 × 0.4 = 112 cm and is stored back as
            // metres. A value of 1.5 reads as 150 cm and is kept.
            if ((centimeters < MIN_WIDTH_CM) || (centimeters > MAX_WIDTH_CM)) {
                value = (new Measure<>(LengthUnit.CENTIMETER, MIN_WIDTH_CM + (MAX_WIDTH_CM - MIN_WIDTH_CM) * (value / 100.0f))).convert(LengthUnit.METRE).floatValue();
            }
            scale = value;
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[13]);
        if (s != null) {
            float value = Float.parseFloat(s);
            // A value outside 0..1 is treated as a percentage and clamped to 0.01..0.29999998. For
            // example, 25 gives 0.25, 50 gives 0.5 and is cut to 0.29999998, and -5 gives 0.01. A
            // value of 0.5 lies in range and is kept unclamped.
            if ((value < 0) || (value > 1.0f)) {
                value /= 100.0f;
                if (value < 0.01f) {
                    value = 0.01f;
                }
                if (value > 0.29999998f) {
                    value = 0.29999998f;
                }
            }
            tolerance = value;
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[37]);
        if (s != null) {
            threshold = Float.parseFloat(s);
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[20]);
        if (s != null) {
            spacing = Float.parseFloat(s);
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[0]);
        if (s != null) {
            margin = Float.parseFloat(s);
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[11]);
        if (s != null) {
            // Goes through the setter, which clears defaults early. The end of this method clears
            // it in any case.
            setFontSize(Float.parseFloat(s));
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[14]);
        if (s != null) {
            float value = Float.parseFloat(s);
            // Outside 1..30 the value is mapped as a percentage onto that range. For example, 50
            // gives 1 + 29 × 0.5 = 15.5 and 0.5 gives 1.145. A percentage above 100 still lands
            // above 30.
            if ((value > 30f) || (value < 1f)) {
                value = (1f + (30f - 1f) * (value / 100.0f));
            }
            lineWidth = value;
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[24]);
        if (s != null) {
            mode = Integer.parseInt(s);
        }

        s = XmlAttrs.getValue(parent2, XML_TAGS[10]);
        if (s != null) {
            title = s;
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[34]);
        if (s != null) {
            colorIndex = Integer.parseInt(s);
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[38]);
        if (s != null) {
            opacity = Float.parseFloat(s);
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[17]);
        if (s != null) {
            float value = Float.parseFloat(s);
            float min = 0.19999999f;
            float max = 2.5f;
            // Values below the minimum are rescaled too. For example, 50 gives 0.2 + 2.3 × 0.5 =
            // 1.35, and 0.1 gives about 0.2023.
            if ((value > max) || (value < min)) {
                value = (min + (max - min) * (value / 100.0f));
            }
            lineSpacing = value;
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[19]);
        if (s != null) {
            padding = Float.parseFloat(s);
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[16]);
        if (s != null) {
            fontName = s;
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[32]);
        if (s != null) {
            style = Integer.parseInt(s);
        }
        s = XmlAttrs.getValue(parent2, XML_TAGS[5]);
        if (s != null) {
            zoom = Float.parseFloat(s);
        }
        // Cleared only after every present value has been read without error.
        defaults = false;
    }

    /** How close (0: never) a panorama's layer must be to be shown in the main window when linked. */
    private float linkThreshold = 1.0f;
    /**
     * These panorama fields, like linkThreshold, are neither written by writeTo nor read by
     * readFrom, and their setters leave defaults unchanged.
     */
    private boolean viewCone = true;
    /**
     * False until setShowsFootprint is called.
     */
    private boolean footprint;
    /** The length of a panorama's view cone in a map view; -1: the main window's default. */
    private double coneDistance = -1;

    public float getLinkThreshold() {
        return linkThreshold;
    }

    public void setLinkThreshold(float linkThreshold) {
        this.linkThreshold = linkThreshold;
    }

    public boolean showsViewCone() {
        return viewCone;
    }

    public void setShowsViewCone(boolean viewCone) {
        this.viewCone = viewCone;
    }

    public boolean showsFootprint() {
        return footprint;
    }

    public void setShowsFootprint(boolean footprint) {
        this.footprint = footprint;
    }

    public double getConeDistance() {
        return coneDistance;
    }

    public void setConeDistance(double coneDistance) {
        this.coneDistance = coneDistance;
    }
}
