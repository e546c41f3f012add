package unnamed;

import geometry.Point32;

/** A plain ray caster: rays from the eye in every direction. */
public class RayCaster extends RayTask {

	public RayCaster(Point32 origin, ViewFilter filter, double accuracy) {
		super(origin, filter, accuracy, RenderMode.EYE_BASED);
	}

	/** The whole sphere: 2 pi around, pi up and down. */
	@Override
	public diagnostics.Range getExtent() {
		// 2 pi around and pi from the bottom to the top.
		return new diagnostics.Range(2 * Math.PI, Math.PI);
	}

	/**
	 * Where a ray from the document's centre, in the direction given in its axes, meets its image sphere (of
	 * the document's radius); null when the document has no radius.
	 */
	public static geometry.Point3 intersect(Document2 document, geometry.Vector3 direction, Scope scope) {
		double radius = document.getRadius();
		// A radius of zero or less, or a null or zero direction, gives null.
		if (radius <= 0 || direction == null || direction.length() == 0) {
			return null;
		}
		geometry.Vector3 d = new geometry.Vector3(direction);
		// Normalized, so the point lies at the radius: direction (0,3,4) with radius 10 gives
		// (0,6,8).
		d.normalize();
		return new geometry.Point3(d.x * radius, d.y * radius, d.z * radius);
	}
}
