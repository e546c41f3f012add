/*
 * Keeps a flat list of items, wrapping each in a TreeNode6 that points back to this tree, and
 * keeps the items and wrappers in two parallel lists. setItems fills both lists, buildSequence
 * turns the wrappers into a one-level TreeNode tree, and findByType filters the items by type.
 */
package unnamed;

import geometry.Element2;

import java.util.ArrayList;
import java.util.List;

public class NodeTree {
	private Settings3 settings =new Settings3();
	public Settings3 getSettings() { return settings; }
	/**
	 * Stays null until setItems runs; until then buildSequence returns a root with no children.
	 */
	protected java.util.ArrayList<TreeNode6> nodes =null;
	protected EventBus project; 

	public ArrayList<TreeNode6> getNodes() { return nodes; }

	public EventBus getProject() { return project; }
	protected ArrayList<Element2> items=new ArrayList();
	private static final String debugLabel = decode("".toCharArray());

	public java.util.ArrayList<Element2> getItems() { return items; }

	public NodeTree(EventBus project) {
		this.project=project;
	}

	/** The root of the rows that a tree table shows (the camera path target tree), or null. */
	private SwingTreeNode rootNode;

	/** A tree of rows under the root, for a tree table. */
	public NodeTree(SwingTreeNode rootNode) {
		// A tree built this way has a null project.
		this((EventBus) null);
		this.rootNode = rootNode;
	}

	public SwingTreeNode getRootNode() {
		return rootNode;
	}

	public TreeNode buildSequence() {
		Log.logger.debug(debugLabel);
		TreeNode root = new TreeNode();
		// The root wraps a null node; each child wraps one TreeNode6, in list order.
		root.setOwner(new Item2(null));
		if(nodes!=null) {
			for(TreeNode6 node:nodes) {
				TreeNode child=new TreeNode(); root.addChild(child);
				child.setOwner(new Item2(node));
			}
		}
		return root;
	}

	public void setItems(List<Element2> list) {
		// Callers holding the list from getNodes see it emptied, while the items list keeps its
		// identity.
		if(nodes!=null) nodes.clear();
		items.clear();
		nodes=new ArrayList();
		// A null list leaves both lists empty, with nodes no longer null.
		if(list==null) return;
		for(Element2 item:list) {
			TreeNode6 node=new TreeNode6(this, item);
			nodes.add(node);
			items.add(item);
		}
	}

	public List<Element2> findByType(ElementType type) {
		// A null type gives null rather than an empty list; matching compares types by reference.
		if(type==null) return null;
		List<Element2> found=new ArrayList();
		for(int i=0;i<items.size();i++) {
			Element2 x=items.get(i);
			if(x.getType()==type) found.add(x);
		}
		return found;
	}

	/* Decodes an XOR-obfuscated string constant */
	private static String decode(char[] chars) {
	for(int i=0;  i< chars.length; i++) {
		int key;
		switch(i % 7) {
			case 0: key=51; break;
			case 1: key=33; break;
			case 2: key=96; break;
			case 3: key=48; break;
			case 4: key=18; break;
			case 5: key=9; break;
			default: key=97; break;
		}
		// Each char is XORed with 3 and a key that repeats every seven positions, so applying this
		// twice restores the input.
		chars[i] ^= 3 ^ key;
	}
	String text= new String(chars);
	return text.intern();
	}

}
