package unnamed;

/** A node of an editor's entry hierarchy. */
public interface HierarchyNode {

	/** The node above this one, or null for a root. */
	HierarchyNode getParentNode();
}
