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
		return new diagnostics.Range(2 * Math.PI, Math.PI);
	}
}
