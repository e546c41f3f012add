package unnamed;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.vecmath.Color4f;

import geometry.Color4;
import geometry.Point32;
import geometry.Vector32;

/** Builds the point lists and line geometry of simple shapes (arcs, outlines). */
public final class ShapeUtil {

	private ShapeUtil() {
	}

	/**
	 * The points of an arc around {@code center}: from {@code middle} turned by minus to plus
	 * {@code halfAngle} about {@code axis}, at {@code radius}, in {@code segments} steps; with the centre as
	 * first point when {@code withCenter} is set (a sector). Null for a zero direction.
	 */
	public static Point32[] arc(Point32 center, boolean withCenter, Vector32 middle, Vector32 axis, float halfAngle,
			float radius, int segments) {
		// Null is also returned for fewer than one segment, which would divide by zero when the
		// angle is stepped.
		if (middle.length() == 0 || axis.length() == 0 || segments < 1) {
			return null;
		}
		Vector32 m = new Vector32(middle);
		m.normalize();
		Vector32 k = new Vector32(axis);
		k.normalize();
		// Both ends are included, so there are segments + 1 arc points. For example, 4 segments
		// with a centre give 6 points.
		Point32[] points = new Point32[segments + 1 + (withCenter ? 1 : 0)];
		int i = 0;
		if (withCenter) {
			points[i++] = new Point32(center);
		}
		for (int s = 0; s <= segments; s++) {
			// The angle, in radians, steps evenly from -halfAngle to +halfAngle. With halfAngle
			// π/4 and 2 segments the angles are -π/4, 0 and π/4.
			double a = -halfAngle + 2.0 * halfAngle * s / segments;
			double cos = Math.cos(a);
			double sin = Math.sin(a);
			// The dot term keeps the part of m along the axis. When middle is perpendicular to
			// axis it is 0, and the points lie exactly at radius from the centre.
			double dot = k.dot(m);
			// Rodrigues' rotation of m about k by a
			double x = m.x * cos + (k.y * m.z - k.z * m.y) * sin + k.x * dot * (1 - cos);
			double y = m.y * cos + (k.z * m.x - k.x * m.z) * sin + k.y * dot * (1 - cos);
			double z = m.z * cos + (k.x * m.y - k.y * m.x) * sin + k.z * dot * (1 - cos);
			points[i++] = new Point32(center.x + radius * x, center.y + radius * y, center.z + radius * z);
		}
		return points;
	}

	/** A line strip through the points (closed back to the first when {@code closed}), in one colour. */
	public static Geometry outline(Point32[] points, boolean closed, Color4 color, float offset) {
		// A closed strip takes one more vertex, and the modulo below makes that vertex the first
		// point again.
		int n = points.length + (closed ? 1 : 0);
		LineStripArray lines = new LineStripArray(n, GeometryArray.COORDINATES | GeometryArray.COLOR_4, new int[] { n });
		// A null colour falls back to white. The 0–255 channels are scaled to 0–1.
		java.awt.Color awt = color.getColor() != null ? color.getColor() : java.awt.Color.WHITE;
		Color4f c = new Color4f(awt.getRed() / 255f, awt.getGreen() / 255f, awt.getBlue() / 255f, awt.getAlpha() / 255f);
		for (int i = 0; i < n; i++) {
			Point32 p = points[i % points.length];
			// The offset raises z only and leaves the points themselves untouched.
			lines.setCoordinate(i, new double[] { p.x, p.y, p.z + offset });
			lines.setColor(i, c);
		}
		return lines;
	}
}
