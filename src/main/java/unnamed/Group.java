package unnamed;

import org.jogamp.vecmath.Tuple3f;

/** A box-shaped item that encloses others (Ruler.enclose), for example as an exclusion region. */
public class Group extends ClassKind {

	/** The frame of the document the box was measured in (document to world). */
	private final geometry.Matrix4 documentFrame;

	/** The box from lower to upper, in the coordinates of a document with the given frame. */
	public Group(Tuple3f lower, Tuple3f upper, geometry.Matrix4 documentFrame) {
		super(lower, upper);
		this.documentFrame = new geometry.Matrix4(documentFrame);
	}

	public geometry.Matrix4 getDocumentFrame() {
		// Returns the stored matrix itself; a change through it alters the box's frame.
		return documentFrame;
	}
}
