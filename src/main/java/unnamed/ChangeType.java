package unnamed;

/** What changed in a project's document, as its context tells its listeners. */
public enum ChangeType {
	GROUP_MODIFIED,
	RECALCULATE_SHAPE
}
