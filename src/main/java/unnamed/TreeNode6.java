package unnamed;

import annotations.Api;
import geometry.Element2;

import java.util.ArrayList;

/**
 * Core models of hierarchical nodes
 */
public class TreeNode6 implements Described {
	private Element2 item;
	private NodeTree tree;
	private static final String[] stringTable = unpack("", '\'', 2);
	private TreeNode6 parent;
	private ArrayList<TreeNode6> children;

	public NodeTree getTree() { return tree; }

	public Element2 getItem() { return item; }

	/** Evaluates the mapped item for this node.
	 * Supports different resolution types:
	 * 1. If the item implements Evaluable, delegates to its invoke() method
	 * 2. Otherwise resolves key using the item as a resolver (via Resolver.resolve())
	 * @param key - the key to resolve/evaluate
	 * @return the resolved value, or null if item is null */
	@Api
	public Object evaluate(String key) {
		if(item==null) return null;
		if(item instanceof Evaluable) {
			return ((Evaluable)item).invoke(stringTable[1], key.split(""));
		}
		return Resolver.resolve(key, item);
	}

	/** Evaluates the mapped item for this node and converts result to a String.
	 * Same behavior as `evaluate()` but ensures the returned value is a String.
	 * @param key - the key to resolve/evaluate
	 * @return the resolved value converted to String, or an empty String if the value is null */
	@Api
	public Object evaluateAsString(String key) {
		Object res = evaluate(key);
		if(res == null) return new String("");
		return res.toString();
	}

	public TreeNode6(NodeTree tree, Element2 item) {
		this.tree=tree;
		this.item=item;
		this.children=null;
		this.parent=null;
	}

	public boolean isLeaf() {
		return (!(children!=null && children.size()>0));
	}

	public void addChildItem(Element2 item) {
		TreeNode6 child=new TreeNode6(tree, item);
		child.setItem(item);
		addChild(child);
	}

	public void setItem(Element2 item) {
		this.item=item;
	}

	public void addChild(TreeNode6 child) {
		if(children==null) children=new ArrayList<TreeNode6>();
		children.add(child);
		child.setParent(this);
	}

	public void setParent(TreeNode6 parent) {
		this.parent=parent;
	}

	public TreeNode6 findDescendant(Element2 item) {
		if(children==null) return null;
		for(TreeNode6 child:children)
			if(child.getTarget()==item)
				return child;
		for(TreeNode6 child:children) {
			TreeNode6 found = child.findDescendant(item);
			if(found!=null) return found;
		}
		return null;
	}

	public void removeDescendant(Element2 item) {
		if(children==null) return;
		TreeNode6 node = findDescendant(item);
		if(node==null) return;
		TreeNode6 parent=node.getParent();
		if(parent==null) return;
		if(parent.getChildren()==null) return;
		parent.getChildren().remove(node);
	}

	public TreeNode6 getParent() { return parent; }

	public ArrayList<TreeNode6> getChildren() { return children; }

	public Element2 getTarget() { return item; }

	@Override
	public TreeNode describe(boolean isRootCount) {
		TreeNode me = new TreeNode();
		me.setOwner(new Item2(this));
		if(children!=null)
			for(Described child : children)
				try { me.addChild(child.describe(false)); }
				catch(Exception e) {
					Log.logger.error(stringTable[0]);
					Log.logger.error(Log.formatException(e));}
		try { if(isRootCount) me.countNodes(); }
		catch(Exception e) { throw sneakyThrow(e); }
		return me;
	}

	/* Rethrows an exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/* Splits a packed string into length-prefixed chunks and decodes each one */
	private static String[] unpack(String packed, int firstLength, int count) {
	String[] out = new String[count];
	int n = 0;
	int pos = 0;
	int len = firstLength;
	while(true) {
		out[n++] = decode(packed.substring(pos, pos+len).toCharArray());
		pos += len;
		if(pos >= packed.length()) return out;
		len = packed.charAt(pos++);
	}
	}

	/* Decodes an XOR-obfuscated string constant */
	private static String decode(char[] chars) {
	for(int i=0;  i< chars.length; i++) {
		int key;
		switch(i % 7) {
			case 0: key=112; break;
			case 1: key=89; break;
			case 2: key=26; break;
			case 3: key=95; break;
			case 4: key=81; break;
			case 5: key=106; break;
			default: key=91; break;
		}
		chars[i] ^= 105 ^ key;
	}
	String text= new String(chars);
	return text.intern();
	}

}
