package unnamed;

/** A variant of a document's image: the scaled copy, a tile, ... named by its file name suffix. */
public class ViewState {

    /** The scaled copy of the whole image. */
    public static final ViewState SCALED = new ViewState("scaled");

    /** One tile of the image. */
    public static final ViewState TILE = new ViewState("tile");

    /** The layouts of panorama images that the image names stand for. */
    public static final ViewState DEFAULT = new ViewState("default");
    /**
     * Each state is its own object, and equals is not overridden, so states compare by identity.
     */
    public static final ViewState FULL = new ViewState("full");
    public static final ViewState PARTIAL = new ViewState("partial");
    public static final ViewState SINGLE = new ViewState("single");
    public static final ViewState NORMAL = new ViewState("normal");
    public static final ViewState SHIFTED = new ViewState("shifted");
    public static final ViewState SWAPPED = new ViewState("swapped");
    public static final ViewState REVERSED = new ViewState("reversed");
    public static final ViewState ALT_NORMAL = new ViewState("altNormal");
    public static final ViewState ALT_SWAPPED = new ViewState("altSwapped");
    public static final ViewState ALT_REVERSED = new ViewState("altReversed");

    /** The panorama states: the basic image, the extended one (with depth), and a map image. */
    public static final ViewState BASIC = new ViewState("basic");
    public static final ViewState EXTENDED = new ViewState("extended");
    public static final ViewState MAP_VIEW = new ViewState("mapView");

    private final String name;
    private final ColorMode colorMode;
    private final PatchVariant patchVariant;
    private final boolean flagged;
    private final double adjustmentLow;
    private final double adjustmentHigh;

    protected ViewState(String name) {
        // Defaults: COLOR, ORIG, not flagged, NaN bounds, so hasAdjustment() is false.
        this(name, ColorMode.COLOR, PatchVariant.ORIG, false, Double.NaN, Double.NaN);
    }

    /** A view state of a colour mode and patch variant; a flagged one marks its images; NaN: no adjustment. */
    public ViewState(String name, ColorMode colorMode, PatchVariant patchVariant, boolean flagged,
            double adjustmentLow, double adjustmentHigh) {
        this.name = name;
        this.colorMode = colorMode;
        this.patchVariant = patchVariant;
        this.flagged = flagged;
        this.adjustmentLow = adjustmentLow;
        this.adjustmentHigh = adjustmentHigh;
    }

    /** The key of the tile at a level (row) and index (column) in this view. */
    public TileKey tileKey(int level, int index) {
        // TileKey takes the column (index) before the level.
        return new TileKey(index, level, this);
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    public PatchVariant getPatchVariant() {
        return patchVariant;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /** Whether the view adjusts its images' value range. */
    public boolean hasAdjustment() {
        // Both bounds must be set; one NaN means no adjustment.
        return !Double.isNaN(adjustmentLow) && !Double.isNaN(adjustmentHigh);
    }

    public double getAdjustmentLow() {
        return adjustmentLow;
    }

    public double getAdjustmentHigh() {
        return adjustmentHigh;
    }

    /** The suffix of the variant's file names. */
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }


    /** The whole image at its base level, and the detail tile, of a window's textures. */
    public static final ViewState base = new ViewState("base");
    public static final ViewState detail = new ViewState("detail");

    /** This view of the given patch variant. */
    public ViewState withVariant(PatchVariant variant) {
        // A new object with the same name, so it is not equal to the constant it came from.
        return new ViewState(name, colorMode, variant, flagged, adjustmentLow, adjustmentHigh);
    }

    /** The level of detail the view's images are loaded at: the detail tile's, else the base level. */
    public app.image.VersionLevel getVersionLevel() {
        // Compared by name, so detail's withVariant copies also load at DETAIL.
        return name.equals(detail.name) ? app.image.VersionLevel.DETAIL : app.image.VersionLevel.BASE;
    }
}
