/*
 * Drives Generator.generate from a seed point with a 0.1 step, a 1.0 maximum length and a +x
 * direction, against exclusion boxes. Growth stops before entering an excluded region and runs its
 * full length when nothing is in the way. No shape is made when the seed itself is excluded. The
 * shape's markers tell which nearby seeds it covers. In replace mode, result.obsolete names the
 * existing item with the requested name.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.jogamp.vecmath.Point3f;
import org.junit.jupiter.api.Test;

import d.Constraint;
import d.ConstraintMode;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;

/** The generation that ModificationWorker runs at each seed: Generator, its exclusion constraints and coverage. */
class ShapeGenerationTest {

    private static Config2 request(double x, boolean replace) {
        // Only the replace flag varies between requests; the other three flags stay false.
        Config2 request = new Config2(null, replace, false, false, false);
        request.stepLength = 0.1;
        request.maxLength = 1.0;
        request.setPosition(new Point32(x, 0, 0), new ConnectionSettings());
        request.direction = new Vector3(1, 0, 0);
        return request;
    }

    private static List<Marker> exclusion(float fromX) {
        // The box spans x from fromX to 5 and y and z from -1 to 1, so it lies across the +x path
        // from the origin.
        Group box = new Group(new Point3f(fromX, -1, -1), new Point3f(5, 1, 1), new Matrix4());
        return List.of(new Constraint(box, ConstraintMode.EXCLUDE));
    }

    @Test
    void shapeGrowsFromSeedUntilAnExclusionRegionAndCoversNearbySeeds() {
        DocumentWrapper document = new DocumentWrapper();
        Generator.Result result = Generator.generate(request(0, false), 2, exclusion(0.45f), true, 0, false, false,
                document, "Curve 1");

        List<Point32> points = result.shape.getPoints();
        // Steps of 0.1 from x 0 give 0, 0.1, 0.2, 0.3 and 0.4. The next step, 0.5, would lie past
        // the box edge at 0.45, so there are five points.
        assertEquals(5, points.size());
        assertEquals(0.4, points.get(4).x, 1e-9);
        assertNull(result.obsolete);

        Selection covered = new Selection(result.shape.getMarkers(false), false);
        // A seed 0.04 off the line at x 0.2 counts as covered within Debug.TOLERANCE, and one 0.2
        // off does not.
        assertTrue(covered.isNear(0.2, 0.04, 0, Debug.TOLERANCE));
        assertFalse(covered.isNear(0.2, 0.2, 0, Debug.TOLERANCE));
    }

    @Test
    void backwardShapeRunsItsFullLengthAndASeedInsideTheRegionGivesNone() {
        DocumentWrapper document = new DocumentWrapper();
        // With this flag false the shape grows toward -x, away from the box. From 0, 1.0 in 0.1
        // steps gives 11 points ending at -1.0.
        Generator.Result backward = Generator.generate(request(0, false), 2, exclusion(0.45f), false, 0, false, false,
                document, "Curve 1");
        assertEquals(11, backward.shape.getPoints().size());
        assertEquals(-1.0, backward.shape.getPoints().get(10).x, 1e-9);

        // A seed at x 1 is inside the box, which runs from 0.45 to 5, so generate returns null.
        assertNull(Generator.generate(request(1, false), 2, exclusion(0.45f), true, 0, false, false, document,
                "Curve 2"));
    }

    @Test
    void replacingGenerationNamesTheItemItMakesObsolete() {
        DocumentWrapper document = new DocumentWrapper();
        Node old = new Node();
        old.setName("Curve 1", false);
        // An item named Curve 1 is added to the document so the replacing run has something to
        // find.
        new ProjectStore().addItem(old, document, new SaveOptions(true, true, false), false, -1, null);

        Generator.Result result = Generator.generate(request(0, true), 2, List.of(), true, 0, false, false, document,
                "Curve 1");
        // With replace set and a matching name, the old item is only reported as obsolete.
        // Deleting it is the caller's step, after which it is gone from the document.
        assertSame(old, result.obsolete);

        assertTrue(result.obsolete.delete());
        assertFalse(document.getItems().contains(old));
    }
}
