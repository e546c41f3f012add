package unnamed;

import java.awt.Dimension;

/** How a document's image was tiled: its sizes, the tile rows, padding and offset, and a description. */
public class ImageParams {

    private Dimension originalSize;
    private Dimension scaledSize;
    private int tileRows;
    private int padding;
    private double offset;
    private int linearize;
    /**
     * Starts empty rather than null; the sizes are null until set.
     */
    private String description = "";

    /** The file name (without extension) of a variant of the image named baseName; with its suffix if asked. */
    public static String nameFor(ViewState view, String baseName, boolean withSuffix) {
        // baseName "tile" with a view named "left" gives "tile_left".
        return withSuffix ? baseName + "_" + view.getName() : baseName;
    }

    public Dimension getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(Dimension value) {
        originalSize = value;
    }

    public Dimension getScaledSize() {
        return scaledSize;
    }

    public void setScaledSize(Dimension value) {
        scaledSize = value;
    }

    public int getTileRows() {
        return tileRows;
    }

    public void setTileRows(int value) {
        tileRows = value;
    }

    public int getPadding() {
        return padding;
    }

    public void setPadding(int value) {
        padding = value;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double value) {
        offset = value;
    }

    public int getLinearize() {
        return linearize;
    }

    public void setLinearize(int value) {
        linearize = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        description = value;
    }
}
