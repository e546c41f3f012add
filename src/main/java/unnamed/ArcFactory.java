package unnamed;

import geometry.Point3f;
import geometry.Vector32;

/** Makes the geometry of arcs: ring segments around the z axis, starting on the x axis. */
public final class ArcFactory {

	private ArcFactory() {
	}

	/**
	 * The arc of a sweep angle between two radii, of a height centred on z = 0, cut in segments of at most
	 * {@code maxStep} radians.
	 */
	public static ArcParams create(float angle, float innerRadius, float outerRadius, float maxStep, float height) {
		ArcParams params = new ArcParams();
		// ceil(angle / maxStep), at least 1. For an angle of pi/2 and a maxStep of 0.5, that gives
		// 4 segments. An angle of zero or less gives 1.
		int segments = Math.max(1, (int) Math.ceil(angle / maxStep));
		float half = height / 2f;
		params.segmentCount = segments;
		// Four points per section and one more section than segments, so 4 segments give 20
		// points.
		params.points = new Point3f[4 * (segments + 1)];
		params.normals = new Vector32[4 * (segments + 1)];
		for (int s = 0; s <= segments; s++) {
			// The sections are spaced evenly, and the last one lies exactly at the sweep angle.
			double theta = angle * s / segments;
			float cos = (float) Math.cos(theta);
			float sin = (float) Math.sin(theta);
			params.points[4 * s] = new Point3f(innerRadius * cos, innerRadius * sin, -half);
			params.points[4 * s + 1] = new Point3f(outerRadius * cos, outerRadius * sin, -half);
			params.points[4 * s + 2] = new Point3f(outerRadius * cos, outerRadius * sin, half);
			params.points[4 * s + 3] = new Point3f(innerRadius * cos, innerRadius * sin, half);
			// The inner faces point toward the z axis and the outer faces away from it. All
			// normals lie in the xy plane.
			params.normals[4 * s] = new Vector32(-cos, -sin, 0f);
			params.normals[4 * s + 1] = new Vector32(cos, sin, 0f);
			params.normals[4 * s + 2] = new Vector32(cos, sin, 0f);
			params.normals[4 * s + 3] = new Vector32(-cos, -sin, 0f);
		}
		// Inner 2 and outer 4 give a centre radius of 3 and a half width of 1.
		params.centerRadius = (innerRadius + outerRadius) / 2f;
		params.radius = (outerRadius - innerRadius) / 2f;
		params.innerBound = innerRadius;
		params.outerBound = outerRadius;
		params.startPoint = new Point3f(params.centerRadius, 0f, 0f);
		// The start normal points against the sweep. The end normal, (-sin, cos), points along it.
		params.startNormal = new Vector32(0f, -1f, 0f);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		params.endPoint = new Point3f(params.centerRadius * cos, params.centerRadius * sin, 0f);
		params.endNormal = new Vector32(-sin, cos, 0f);
		return params;
	}
}
