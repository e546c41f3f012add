/*
 * Checks two geometric fits on synthetic point sets. FrameFit.fit gets a nearly diagonal line of
 * points and must return an axis along x = y, with its origin at the mean of the points.
 * SliceTracer gets points wound around a vertical pipe and must recover the pipe's centre, radius
 * and height span, keeping every point as an inlier.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import geometry.Point32;

/** The fits that shape tracing rests on: the principal axis of a cloud and the circle of a pipe's slice. */
class SliceFitTest {

	/**
	 * Wraps coordinates in an Item3 whose id and group are both zero; the doubles are narrowed to
	 * float.
	 */
	private static Item3 item(double x, double y, double z) {
		return new Item3() {
			public float getX() { return (float) x; }
			public float getY() { return (float) y; }
			public float getZ() { return (float) z; }
			public int getId() { return 0; }
			public int getGroup() { return 0; }
		};
	}

	@Test
	void principalAxisFollowsTheLongestExtent() {
		List<Point32> points = new ArrayList<>();
		for (int i = 0; i < 20; i++) {
			// x runs 0..19, y adds 0.01 on odd i and z steps by 0.02 with i mod 3, so nearly all
			// spread lies along (1,1,0). The mean x is (0+19)/2 = 9.5.
			points.add(new Point32(i, i + 0.01 * (i % 2), 0.02 * (i % 3)));
		}
		Frame3 frame = FrameFit.fit(points);
		assertNotNull(frame);
		// |ax+ay|/√2 is 1 only for a unit axis along ±(1,1,0)/√2, so the sign the fit picks does
		// not matter.
		assertEquals(1.0, Math.abs(frame.getAxis().x + frame.getAxis().y) / Math.sqrt(2), 1e-3);
		assertEquals(9.5, frame.getOrigin().x, 1e-9);
	}

	@Test
	void sliceTracerFindsThePipeAxisAndRadius() {
		List<Item3> items = new ArrayList<>();
		for (int i = 0; i < 60; i++) {
			// Twelve points per turn at radius 0.5 around (1,2), with z rising from 0 to 1, so the
			// 60 points wind around five times.
			double a = i * 2 * Math.PI / 12;
			items.add(item(1 + 0.5 * Math.cos(a), 2 + 0.5 * Math.sin(a), i / 59.0));
		}
		SliceTracer tracer = new SliceTracer(new Frame3(), "t", -1, 0.1, 0.01, 0, items);
		tracer.run(null);
		assertNotNull(tracer.getResult());
		assertEquals(0.5, tracer.getResult().getValue(), 1e-6);
		Point32[] ends = tracer.getResult().getKey();
		assertEquals(1.0, ends[0].x, 1e-6);
		assertEquals(2.0, ends[1].y, 1e-6);
		assertEquals(1.0, ends[1].z - ends[0].z, 1e-6);
		assertEquals(60, tracer.getInliers().size());
	}
}
