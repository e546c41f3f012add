package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import geometry.Point3f;

/** The arc geometry that ArcShape builds, measures its distance to and hands to the kernels (ArcFactory). */
class ArcGeometryTest {

    @Test
    void quarterArcHasItsSectionsEndsAndCapNormals() {
        // A quarter turn in steps of about pi/24 gives 12 segments; radii 1 and 3 give centre
        // radius 2 and section radius 1.
        ArcParams arc = ArcFactory.create((float) (Math.PI / 2), 1f, 3f, 0.1308997F, 0.5f);

        assertEquals(12, arc.segmentCount);
        // Four corner points a section, and 13 sections bound 12 segments.
        assertEquals(4 * 13, arc.points.length);
        assertEquals(2f, arc.centerRadius, 1e-6);
        assertEquals(1f, arc.radius, 1e-6);
        // Section 12 is the end; its point 1 is the outer bottom corner, at radius 3 after the
        // quarter turn and half of 0.5 below.
        Point3f outerBottomAtEnd = arc.points[4 * 12 + 1];
        assertEquals(0f, outerBottomAtEnd.x, 1e-5);
        assertEquals(3f, outerBottomAtEnd.y, 1e-5);
        assertEquals(-0.25f, outerBottomAtEnd.z, 1e-6);
        assertEquals(2f, arc.endPoint.y, 1e-5);
        assertEquals(-1f, arc.endNormal.x, 1e-5);
        assertEquals(-1f, arc.startNormal.y, 1e-6);
        // four faces of two triangles a segment, and the two end caps
        assertEquals(12 * 4 * 2 + 4, arc.toShape(true).getTriangles().size());
    }
}
