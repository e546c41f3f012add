package unnamed;

import java.util.List;

import geometry.Point2;

/** The outline of a set of points of a plane: its farthest point, its long axis and its width across. */
public class Shell2D {

	private final List<Point2> points;
	private Point2 axisStart, axisEnd, edgeStart, edgeEnd;

	public Shell2D(List<Point2> points) {
		this.points = points;
		// The list must hold at least one point, because farthestFrom reads points.get(0).
		axisStart = farthestFrom(new Point2(mean(0), mean(1)));
		// The long axis runs from the point farthest from the mean to the point farthest from that
		// one.
		axisEnd = farthestFrom(axisStart);
		// the extremes on both sides of the long axis
		double dx = axisEnd.x - axisStart.x, dy = axisEnd.y - axisStart.y, min = 0, max = 0;
		// Both edges stay at axisStart when no point lies off the axis, since min and max start at
		// 0.
		edgeStart = edgeEnd = axisStart;
		for (Point2 p : points) {
			// The sign of this cross product tells the side of the axis. Its size is the distance
			// from the axis times the axis length.
			double side = dx * (p.y - axisStart.y) - dy * (p.x - axisStart.x);
			if (side < min) {
				min = side;
				edgeStart = p;
			}
			if (side > max) {
				max = side;
				edgeEnd = p;
			}
		}
	}

	private double mean(int coordinate) {
		double sum = 0;
		for (Point2 p : points) {
			sum += coordinate == 0 ? p.x : p.y;
		}
		return sum / points.size();
	}

	private Point2 farthestFrom(Point2 q) {
		Point2 best = points.get(0);
		for (Point2 p : points) {
			// On a tie the earlier point is kept.
			if (p.distance(q) > best.distance(q)) {
				best = p;
			}
		}
		return best;
	}

	/** The point farthest from the plane's origin. */
	public Point2 getFarthestPoint() {
		return farthestFrom(new Point2(0, 0));
	}

	public Point2 getAxisStart() {
		return axisStart;
	}

	public Point2 getAxisEnd() {
		return axisEnd;
	}

	public Point2 getEdgeStart() {
		return edgeStart;
	}

	public Point2 getEdgeEnd() {
		return edgeEnd;
	}
}
