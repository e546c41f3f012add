package unnamed;

/** A cross-section of a traced shape in a slice plane: its centre (world). */
public class SliceSection {

	private final geometry.Point32 center;

	public SliceSection(geometry.Point32 center, double radius) {
		// The centre object itself is stored, so later changes to it show here.
		this.center = center;
	}

	public geometry.Point32 getCenter() {
		return center;
	}
}
