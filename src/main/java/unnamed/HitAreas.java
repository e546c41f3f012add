package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.Point3f;
import geometry.HitArea;

/** Builds the hit areas of items: faces (polygon, rectangle, circle) and the prisms or tubes between two faces. */
public final class HitAreas {

    private HitAreas() {
    }

    /** The face of the outline, with an inner outline (a hole) when given. */
    public static HitArea polygon(List<Point3f> outline, List<Point3f> hole) {
        // The outer outline comes first and the hole, if any, second.
        List<List<Point3f>> outlines = new ArrayList<>();
        outlines.add(outline);
        if (hole != null) {
            outlines.add(hole);
        }
        return new HitArea(outlines, true);
    }

    public static HitArea rectangle(Frame3 frame, double length, double width) {
        // The rectangle starts at the frame's origin and spans length by width in the frame's
        // axes.
        return polygon(frame.rectangleCorners(0, 0, 0, length, width), null);
    }

    public static HitArea circle(Frame3 frame, double radius) {
        // Sampled with CylinderNode.SEGMENTS points, the same count the tube below uses.
        return polygon(Arrays.asList(CircleSampler.sample(frame, radius, CylinderNode.SEGMENTS)), null);
    }

    /** The prism from a rectangle in one frame to one in the other; {@code capped} closes its ends. */
    public static HitArea rectangleBetween(Frame3 a, double lengthA, double widthA, Frame3 b, double lengthB,
            double widthB, boolean capped) {
        // One outline per end, in the order a then b.
        return new HitArea(List.of(a.rectangleCorners(0, 0, 0, lengthA, widthA), b.rectangleCorners(0, 0, 0, lengthB, widthB)), capped);
    }

    /** The tube from a circle in one frame to one in the other; {@code capped} closes its ends. */
    public static HitArea circleBetween(Frame3 a, double radiusA, Frame3 b, double radiusB, boolean capped) {
        int n = CylinderNode.SEGMENTS;
        // Both circles use the same count n, so the two end outlines have equal numbers of points.
        return new HitArea(List.of(Arrays.asList(CircleSampler.sample(a, radiusA, n)), Arrays.asList(CircleSampler.sample(b, radiusB, n))), capped);
    }
}
