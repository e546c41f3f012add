/*
 * Checks two fits. PlaneSurface, built from three points, measures distance perpendicular to the
 * plane above its rectangle and to the nearest edge beside it, and is invalid when the points lie
 * on one line. TextureOptions.fitToImage moves the panel corners so the image's opaque content is
 * centred, and returns false when that content cannot be fitted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point2;
import geometry.Point3f;

/** The surface and image fits that QuadPanel rests on: PlaneSurface and TextureOptions.fitToImage. */
class QuadPanelFitTest {

    @Test
    void distanceIsToThePlaneOverTheRectangleAndToTheEdgesBesideIt() {
        PlaneSurface s = new PlaneSurface(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(1, 1, 0));
        assertTrue(s.isValid());
        // The rectangle spans 0 to 1 in x and y at z 0. (0.5,0.5,2) lies 2 above it, and (2,0.5,0)
        // lies 1 beyond its x=1 edge.
        assertEquals(2.0, s.distance(0.5, 0.5, 2), 1e-9);
        assertEquals(1.0, s.distance(2, 0.5, 0), 1e-9);
        Bounds box = new Bounds();
        box.add(new Point3f(-1, -1, -1));
        box.add(new Point3f(2, 2, 1));
        // The box reaches past the rectangle on every side and spans z from -1 to 1 across the
        // plane, and containsBox is expected to be true.
        assertTrue(s.containsBox(box));
        // Three points on one line define no plane, so the surface is invalid.
        assertFalse(new PlaneSurface(new Point3f(0, 0, 0), new Point3f(1, 0, 0), new Point3f(2, 0, 0)).isValid());
    }

    @Test
    void imageFitCentresTheContentOnThePanelOrRefusesContentTooLarge() {
        BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        // Columns 4 to 9 and rows 2 to 7 are painted opaque black, and the rest stays fully
        // transparent. That 6 by 6 block is the content, centred vertically and two pixels right
        // of centre horizontally.
        for (int y = 2; y < 8; y++) {
            for (int x = 4; x < 10; x++) {
                image.setRGB(x, y, 0xff000000);
            }
        }
        Frame3 frame = new Frame3();
        List<Point3f> corners = frame.rectangleCorners(0, 0, 0, 1, 1);
        // content 0.6 m wide, centred 0.2 m right of the image centre: the corners move 0.2 m left
        assertTrue(TextureOptions.fitToImage(image, 0.1, frame, 0.01, frame, corners, 1, 1, new Point2(0.5, 0.5), null));
        // The first corner of a 1 by 1 rectangle at the origin starts at (-0.5,-0.5). The 0.2 m
        // shift left gives x -0.7, and y stays at -0.5 because rows 2 to 7 are centred on the
        // image.
        assertEquals(-0.7, corners.get(0).x, 1e-6);
        assertEquals(-0.5, corners.get(0).y, 1e-6);
        // With 0.2 by 0.2 in place of 0.5 by 0.5, the same content is judged too large and the fit
        // returns false.
        assertFalse(TextureOptions.fitToImage(image, 0.1, frame, 0.01, frame, corners, 1, 1, new Point2(0.2, 0.2), null));
    }
}
