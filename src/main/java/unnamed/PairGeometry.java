package unnamed;

/** The relation of two paired panels (the two faces of a sign): how far apart and how turned they are. */
public final class PairGeometry {

	private PairGeometry() {
	}

	/**
	 * The distance of the two fitted frames' origins (of the nominal ones while not fitted), the angle between their
	 * normals (degrees) and the difference of the sizes, in the project's system; null without frames.
	 */
	public static CountedMap describe(Frame3 nominal1, Frame3 nominal2, Frame3 fitted1, Frame3 fitted2, double width1,
			double height1, double width2, double height2, CoordinateSystem system) {
		// Each side takes its fitted frame when present, else its nominal one, so the two sides
		// may mix fitted and nominal frames.
		Frame3 a = fitted1 != null ? fitted1 : nominal1, b = fitted2 != null ? fitted2 : nominal2;
		if (a == null || b == null) {
			return null;
		}
		CountedMap out = new CountedMap();
		// Origins are compared in the project's local system.
		out.putMeasure("pair.distance", system.toLocal(a.getOrigin(), true).distance(system.toLocal(b.getOrigin(), true)));
		out.putMeasure("pair.angle", Math.toDegrees(a.getZAxis().angle(b.getZAxis())));
		// First minus second, so a negative value means the second panel is larger.
		out.putMeasure("pair.width", width1 - width2);
		out.putMeasure("pair.height", height1 - height2);
		return out;
	}
}
