package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import geometry.Point32;
import geometry.Vector32;

/** The arcs of a panorama's view cone in a map view. */
class ViewConeGeometryTest {

	@Test
	void arcSpansTheFieldOfViewAtTheDistance() {
		double half = Math.toRadians(45);
		Point32[] arc = ShapeUtil.arc(new Point32(), true, new Vector32(0, 0, 1), MathUtil.defaultAxis(), (float) half,
				10f, 4);
		// Four segments give five arc points after the apex, six in all.
		assertEquals(6, arc.length);
		assertEquals(0, arc[0].distance(new Point32()), 1e-6);
		for (int i = 1; i < arc.length; i++) {
			assertEquals(10, arc[i].distance(new Point32()), 1e-4);
		}
		// the ends lie at minus and plus half the field of view from the middle direction
		assertEquals(-10 * Math.sin(half), arc[1].x, 1e-4);
		assertEquals(10 * Math.sin(half), arc[5].x, 1e-4);
		// The middle point lies along the view direction, z.
		assertEquals(10, arc[3].z, 1e-4);
		// A zero direction gives no arc.
		assertNull(ShapeUtil.arc(new Point32(), true, new Vector32(), MathUtil.defaultAxis(), 1f, 1f, 4));
	}
}
