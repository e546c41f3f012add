package unnamed;

/** A point of a slice plane, by its coordinates along the plane's x and y axes. */
public class PlanePoint {

	public final double u, v;

	public PlanePoint(double u, double v) {
		this.u = u;
		this.v = v;
	}
}
