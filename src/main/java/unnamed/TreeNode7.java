/*
 * Models one node of an ObservableTree: a node may wrap a GroupEntry, hold child nodes and link
 * back to its parent and the owning tree. addChild sets the parent link that removeComponent
 * relies on to detach a node found by findNode. toDescriptor turns a node into a TreeNode
 * descriptor, adding the descriptors of the component's samples first and then those of the child
 * nodes. Attribute lookups go to the wrapped component, either through its own evaluate or through
 * Resolver.
 */
package unnamed;

import annotations.Api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode7 implements Described {
    /**
     * Created on the first addChild; both null and empty count as a leaf.
     */
    private ArrayList<TreeNode7> children = null;
    private GroupEntry component = null;
    /**
     * Passed on to every node made by addComponent, so a whole subtree shares one owner.
     */
    private ObservableTree owner;
    private TreeNode7 parent = null;
    /**
     * Index 0 is passed to evaluate in getAttribute; indexes 1 and 2 are logged by toDescriptor
     * when describing a child or a sample fails.
     */
    private static final String[] lookupKeys;

    public ObservableTree getOwner() {
        return this.owner;
    }

    /**
     * Null when the node wraps no component, as with the root that ObservableTree builds.
     */
    public List<Sample> getComponentList() {
        return this.component != null ? this.component.getSamples() : null;
    }

    /**
     * Returns null for a node without a component. An Evaluable component evaluates the name
     * itself, with split("") breaking the name into one-char strings; for example, "ab" gives
     * ["a", "b"]. Any other component goes through Resolver.resolve.
     */
    public @Api Object getAttribute(String name) {
        if (this.component == null) {
            return null;
        }
        if (this.component instanceof Evaluable) {
            return ((Evaluable) this.component).evaluate(lookupKeys[0], name.split(""));
        }
        return Resolver.resolve(name, this.component);
    }

    /**
     * Never returns null: a null attribute gives a new empty String, and anything else gives its
     * toString.
     */
    public @Api Object getAttributeString(String name) {
        Object s = getAttribute(name);
        if (s == null) {
            return new String("");
        }
        return s.toString();
    }

    public boolean isLeaf() {
        if (this.children == null || this.children.size() <= 0) {
            return true;
        }
        return false;
    }

    public TreeNode7 getParent() {
        return this.parent;
    }

    public ArrayList<TreeNode7> getChildren() {
        return this.children;
    }

    public void setComponent(GroupEntry component2) {
        this.component = component2;
    }

    public void setParent(TreeNode7 parent2) {
        this.parent = parent2;
    }

    public GroupEntry getComponent() {
        return this.component;
    }

    public TreeNode7(ObservableTree owner2) {
        this.owner = owner2;
    }

    /**
     * Duplicates are not checked, so adding a component twice gives it two nodes.
     */
    public void addComponent(GroupEntry component2) {
        TreeNode7 cmn = new TreeNode7(this.owner);
        cmn.setComponent(component2);
        addChild(cmn);
    }

    /**
     * Appends in order and points the child's parent here. A child taken from another node stays
     * in that node's list too.
     */
    public void addChild(TreeNode7 child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
        child.setParent(this);
    }

    /**
     * First compares the direct children by identity, then searches each child's subtree in order,
     * so a direct child wins over a deeper match. This node itself is never compared. Returns null
     * when nothing matches or the node has no children.
     */
    public TreeNode7 findNode(GroupEntry component2) {
        Counter[] t = GroupEntry.getCounters();
        if (this.children == null) {
            return null;
        }
        Iterator<TreeNode7> it = this.children.iterator();
        // with counters present the first element is taken before hasNext is checked
        boolean skipCheck = t != null;
        while (skipCheck || it.hasNext()) {
            skipCheck = false;
            TreeNode7 cmn = it.next();
            if (cmn.getComponent() == component2) {
                return cmn;
            }
        }
        Iterator<TreeNode7> it2 = this.children.iterator();
        skipCheck = t != null;
        while (skipCheck || it2.hasNext()) {
            skipCheck = false;
            TreeNode7 found = it2.next().findNode(component2);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The node found is removed with its whole subtree from its parent's list, but its own parent
     * link stays set. Nothing happens when no node wraps the component.
     */
    public void removeComponent(GroupEntry component2) {
        if (this.children == null) {
            return;
        }
        TreeNode7 node = findNode(component2);
        if (node != null) {
            TreeNode7 parentNode = node.getParent();
            if (!(parentNode == null || parentNode.getChildren() == null)) {
                parentNode.getChildren().remove(node);
            }
        }
    }

    /**
     * Sample descriptors come before child descriptors. An exception thrown by one sample's or
     * child's toDescriptor is logged and skipped, so the rest still appear. Only a call with
     * recalculate set to true counts the nodes of the finished descriptor.
     */
    @Override // unnamed.Described
    public TreeNode toDescriptor(boolean recalculate) {
        TreeNode descriptor = new TreeNode();
        Counter[] t = GroupEntry.getCounters();
        descriptor.setOwner(new Item2(this));
        List<Sample> value = this.component != null ? this.component.getSamples() : null;
        if (value != null) {
            Iterator<Sample> it = value.iterator();
            boolean skipCheck = t != null;
            while (skipCheck || it.hasNext()) {
                skipCheck = false;
                Described md = (Described) it.next();
                try {
                    descriptor.addChild(md.toDescriptor(false));
                } catch (Exception e) {
                    Log.logger.error(lookupKeys[2]);
                    Log.logger.error(Log.formatException(e));
                }
            }
        }
        if (this.children != null) {
            Iterator<TreeNode7> it2 = this.children.iterator();
            boolean skipCheck = t != null;
            while (skipCheck || it2.hasNext()) {
                skipCheck = false;
                Described child = it2.next();
                try {
                    descriptor.addChild(child.toDescriptor(false));
                } catch (Exception e2) {
                    Log.logger.error(lookupKeys[1]);
                    Log.logger.error(Log.formatException(e2));
                }
            }
        }
        if (recalculate) {
            descriptor.countNodes();
        }
        return descriptor;
    }

    // Decodes the lookup keys, each packed chunk prefixed by its length
    static {
        // Uses the same chunk scheme as ObservableTree but with one part: each char is XORed with
        // 26 ^ a constant cycled by its position.
        String[] keys = new String[3];
        int count = 0;
        String keysList = "";
        int keysLength = keysList.length();
        char chunkLength = '\f';
        int jump = -1;
        while (true) {
            jump++;
            char[] encryptedKeyChars = keysList.substring(jump, jump + chunkLength).toCharArray();
            int index = 0;
            do {
                int char2Enc;
                switch (index % 7) {
                    case 0:
                        char2Enc = 93;
                        break;
                    case 1:
                        char2Enc = 105;
                        break;
                    case 2:
                        char2Enc = 74;
                        break;
                    case 3:
                        char2Enc = 46;
                        break;
                    case 4:
                        char2Enc = 48;
                        break;
                    case 5:
                        char2Enc = 23;
                        break;
                    default:
                        char2Enc = 7;
                        break;
                }
                encryptedKeyChars[index] = (char) (encryptedKeyChars[index] ^ (26 ^ char2Enc));
                index++;
            } while (index < encryptedKeyChars.length);
            keys[count++] = new String(encryptedKeyChars).intern();
            jump += chunkLength;
            // Stops once the position reaches the end of the packed string; otherwise the char
            // there gives the next chunk's length.
            if (jump >= keysLength) {
                break;
            }
            chunkLength = keysList.charAt(jump);
        }
        lookupKeys = keys;
    }
}
