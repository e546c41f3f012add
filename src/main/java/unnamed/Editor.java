package unnamed;

import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3f;

/** Moves and places the project's resources in the scene. */
public final class Editor {

	private Editor() {
	}

	/** Moves a resource held by its properties by the transform's translation. */
	public static void move(ChangeTarget target, geometry.Matrix42 transform, boolean notify) {
		// Only the translation column is read for the translate step. The full transform still
		// goes to applyTransform.
		Point3f translation = new Point3f((float) transform.m03, (float) transform.m13, (float) transform.m23);
		target.applyTransform(transform, target.translate(target.extractProperties(), translation), false, true, notify);
	}

	/** The display's editor (see {@link EventBus#getEditor()}). */
	static Editor create() {
		return new Editor();
	}

	/** The axes that steps move along or turn about: the scene's own. */
	private final Frame3 frame = new Frame3();
	private Command command;
	private TransformMode mode = TransformMode.DEFAULT;
	private Readout readout;

	public Frame3 getFrame() {
		return frame;
	}

	/** Sets what the next transforms do to the command's object: move or turn it; the readout shows the step. */
	public void setMode(Command command, TransformMode mode, Readout readout) {
		this.command = command;
		this.mode = mode;
		this.readout = readout;
	}

	public TransformMode getMode() {
		return mode;
	}

	/**
	 * Moves the selection's points by {@code amount} along {@code axis} (in TRANSLATE mode), or turns them by
	 * {@code amount} radians about the axis through their centre (in ROTATE mode); other modes do nothing.
	 */
	public void applyTransform(Command command, geometry.Vector3 axis, double amount, Selection selection) {
		// A zero-length axis cannot be normalized, so it is skipped.
		if (mode != TransformMode.TRANSLATE && mode != TransformMode.ROTATE || axis.lengthSquared() == 0.0) {
			return;
		}
		java.util.List<geometry.Point32> points = new java.util.ArrayList<>();
		for (Marker marker : selection.getItems()) {
			points.addAll(marker.getPoints());
		}
		// An empty selection changes nothing.
		if (points.isEmpty()) {
			return;
		}
		org.jogamp.vecmath.Vector3d unit = new org.jogamp.vecmath.Vector3d(axis);
		unit.normalize();
		org.jogamp.vecmath.Matrix4d transform = new org.jogamp.vecmath.Matrix4d();
		if (mode == TransformMode.TRANSLATE) {
			unit.scale(amount);
			transform.set(unit);
		} else {
			org.jogamp.vecmath.Point3d centre = new org.jogamp.vecmath.Point3d();
			for (geometry.Point32 p : points) {
				centre.add(p);
			}
			// The centre is the mean of all points, so (0,0,0) and (2,0,0) give (1,0,0).
			centre.scale(1.0 / points.size());
			org.jogamp.vecmath.Matrix4d turn = new org.jogamp.vecmath.Matrix4d();
			turn.set(new org.jogamp.vecmath.AxisAngle4d(unit, amount));
			org.jogamp.vecmath.Vector3d toCentre = new org.jogamp.vecmath.Vector3d(centre);
			// The matrix is T(c)·R·T(−c): points move to the origin, turn about the axis and move
			// back.
			transform.set(toCentre);
			transform.mul(turn);
			toCentre.negate();
			org.jogamp.vecmath.Matrix4d back = new org.jogamp.vecmath.Matrix4d();
			back.set(toCentre);
			transform.mul(back);
		}
		for (geometry.Point32 p : points) {
			// Points are changed in place, so the markers' own points move.
			transform.transform(p);
		}
	}

	/** The command's items changed: with {@code notify} set, the views are told to refresh. */
	public static void refresh(Command command, java.util.List<? extends Marker> items, boolean notify) {
		// Only notify matters here; the command and items are not read.
		if (notify) {
			EventBus.getInstance().fireChanged();
		}
	}

	/** Places a document by the transform. */
	public static void place(Document3 document, geometry.Matrix42 transform, boolean notify) {
		// The notify flag is not read.
		document.setPlacement(new Matrix4f(transform));
	}

	/** The display's editor. */
	public static Editor getCurrent() {
		return EventBus.getInstance().getEditor();
	}

	/** Performs the edit on the items: DELETE_ITEMS takes each out of its document. */
	public void perform(EditAction action, java.util.List<?> items) {
		for (Object item : items) {
			if (action == EditAction.DELETE_ITEMS && item instanceof ClassKind) {
				ClassKind kind = (ClassKind) item;
				// A Node's own document comes first, else the document it is placed in. An item in
				// neither is skipped.
				DocumentWrapper document = item instanceof Node ? ((Node) item).getDocument() : kind.getPlacedIn();
				if (document != null) {
					document.removeItem(kind);
				}
			}
		}
	}
}
