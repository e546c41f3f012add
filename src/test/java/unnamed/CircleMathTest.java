/*
 * Samples rim points of a circle in a frame whose x axis is (1, 0, 1) and whose origin is (1, 2,
 * 3). It checks that three of the points give that origin as the centre and that the fitted plane
 * normal lies along the frame's z axis. It also checks that three collinear points give no centre.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Point3f;
import geometry.Vector3;

/** The circle fit that CylinderNode takes from three measured points, on a tilted plane. */
class CircleMathTest {

    @Test
    void threePointsOfATiltedCircleGiveItsCentreAndPlane() {
        Frame3 plane = new Frame3();
        plane.setAxes(new Vector3(1, 0, 1), new Vector3(0, 1, 0), false, true);
        plane.setOrigin(new Point32(1, 2, 3));
        Point3f[] rim = CircleSampler.sample(plane, 2, 3);

        Point32 c = CircleMath.centerOf(rim[0], rim[1], rim[2]);
        assertEquals(1, c.x, 1e-5);
        assertEquals(2, c.y, 1e-5);
        assertEquals(3, c.z, 1e-5);
        assertEquals(-0.5, CircleMath.distanceToCircle(1.5, 0, 0, 0, 2), 1e-12);

        Vector3 n = PlaneFit.normalOf(Arrays.asList(rim));
        // The absolute value of the dot product is compared, since the fitted normal may point
        // either way along the axis.
        assertEquals(1, Math.abs(n.dot(new Vector3(plane.getZAxis()))), 1e-6);
        // Three points on one line define no circle, so centerOf gives null.
        assertNull(CircleMath.centerOf(new Point3f(0, 0, 0), new Point3f(1, 1, 1), new Point3f(2, 2, 2)));
    }
}
