package unnamed;

/** A tree element that stands for an item of the scene ({@link ClassKind}). */
public interface KindDescribed extends Described {

	/**
	 * The kind of scene item this element stands for.
	 */
	ClassKind getKind();
}
