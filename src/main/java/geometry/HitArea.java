package geometry;

import java.util.List;

/**
 * A hit area of an item: closed outlines of world points (one for a flat face, the two ends of a prism or tube
 * between two faces), with whether the ends close it.
 */
public class HitArea {

    private final List<List<Point3f>> outlines;
    private final boolean capped;

    public HitArea(List<List<Point3f>> outlines, boolean capped) {
        // The outline lists are kept by reference, so later edits to them show here.
        this.outlines = outlines;
        this.capped = capped;
    }
}
