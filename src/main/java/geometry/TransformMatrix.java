package geometry;

import org.jogamp.vecmath.Matrix4d;

/** The transform of an item, as edits hand it on. */
public class TransformMatrix extends Matrix4d {
	private static final long serialVersionUID = 1L;

	public TransformMatrix(Matrix4d m) {
		// The sixteen values are copied, so later changes to m are not seen here.
		super(m);
	}
}
