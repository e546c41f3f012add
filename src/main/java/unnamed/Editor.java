package unnamed;

/** Moves and places the project's resources in the scene. */
public final class Editor {

	private Editor() {
	}

	/** Moves a resource held by its properties by the transform's translation. */
	public static void move(ChangeTarget target, e.r transform, boolean notify) {
		e.x translation = new e.x((float) transform.m03, (float) transform.m13, (float) transform.m23);
		target.applyTransform(transform, target.translate(target.extractProperties(), translation), false, true, notify);
	}

	/** Places a document by the transform. */
	public static void place(Document3 document, e.r transform, boolean notify) {
		document.setPlacement(new e.s(transform));
	}
}
