package unnamed;

/** Carries directions from the frame of one set of settings into that of another. */
public final class FrameConverter {

	private FrameConverter() {
	}

	/** The direction (in the frame of {@code from}) in the frame of {@code to}; a null settings is the world. */
	public static geometry.Vector3 transform(geometry.Vector3 direction, ConnectionSettings from,
			ConnectionSettings to) {
		geometry.Vector3 v = new geometry.Vector3(direction);
		if (from != null) {
			// The direction goes from the frame of from into the world.
			from.getTransform().transform(v);
		}
		if (to != null) {
			// The inverse is taken on a new matrix, so the transform of to is not inverted.
			geometry.Matrix4 inverse = new geometry.Matrix4(to.getTransform());
			inverse.invert();
			inverse.transform(v);
		}
		return v;
	}
}
