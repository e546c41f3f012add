package unnamed;

/** A cross-section of a traced shape in a slice plane: its centre (world) and radius. */
public class SliceSection {

	private final geometry.Point32 center;
	private final double radius;

	public SliceSection(geometry.Point32 center, double radius) {
		this.center = center;
		this.radius = radius;
	}

	public geometry.Point32 getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}
}
