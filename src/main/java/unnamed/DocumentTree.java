package unnamed;

/** A tree of documents ({@link DocumentWrapper} nodes) that mirrors the groups of a package. */
public class DocumentTree {

	private final boolean shared;
	private final DocumentWrapper root;

	/**
	 * @param shared whether the tree's documents are shared with other trees
	 * @param root   the root node; a new empty one when null
	 */
	public DocumentTree(boolean shared, DocumentWrapper root) {
		this.shared = shared;
		// Without a given root, a fresh root is made that points back to this tree.
		this.root = root != null ? root : new DocumentWrapper(this);
	}

	public DocumentWrapper getRoot() {
		return root;
	}

	public boolean isShared() {
		return shared;
	}
}
