package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A group of a package file: its name and title, its properties, its child groups and the items placed in it. */
public class TreeNode2 {

	private String name;
	private String title;
	private CountedMap properties;
	private TreeNode2 parent;
	private final List<TreeNode2> children = new ArrayList<>();
	private final List<ClassKind> instances = new ArrayList<>();
	private boolean complete;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The group's title; its name when it has none. */
	public String getTitle() {
		// A title takes precedence over the name; the result is null only when both are.
		return title != null ? title : name;
	}

	public CountedMap getProperties() {
		return properties;
	}

	public void setProperties(CountedMap properties) {
		this.properties = properties;
	}

	/** The group's properties (as {@link #getProperties}), made on first use. */
	public CountedMap getAttributes() {
		// Unlike getProperties, this never returns null.
		if (properties == null) {
			properties = new CountedMap();
		}
		return properties;
	}

	public TreeNode2 getParent() {
		return parent;
	}

	public List<TreeNode2> getChildren() {
		return children;
	}

	public void addChild(TreeNode2 child) {
		// Sets the parent but does not take the child out of an earlier parent's list.
		child.parent = this;
		children.add(child);
	}

	public TreeNode2 getChild(int index) {
		// An index out of range throws, as List.get does.
		return children.get(index);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean hasOnlyChild() {
		return children.size() == 1;
	}

	/** The items placed in the group. */
	public List<ClassKind> getInstances() {
		return instances;
	}

	/** Whether the group and its children have been read. */
	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	/** Hands this group and then each group below it, depth first, to the visitor. */
	public void visit(Consumer<TreeNode2> visitor) {
		// Pre-order: the visitor sees a group before its children, and children in the order they
		// were added.
		visitor.accept(this);
		for (TreeNode2 child : children) {
			child.visit(visitor);
		}
	}
}
