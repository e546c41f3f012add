package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Predicate;

/** A cube of an octree: its centre and half side, its key and id (the path of child indexes from the root). */
public class OctreeNode {

    protected final String id;
    protected final long key;
    protected final int level;
    protected final double cx, cy, cz, half;
    /**
     * Children are made lazily and stay null until first asked for.
     */
    protected final OctreeNode[] children = new OctreeNode[8];
    /**
     * The count is read under the node's lock.
     */
    protected long pointCount;

    public OctreeNode(String id, long key, int level, double cx, double cy, double cz, double half) {
        this.id = id;
        this.key = key;
        this.level = level;
        this.cx = cx;
        this.cy = cy;
        this.cz = cz;
        this.half = half;
    }

    public String getId() {
        return id;
    }

    /** The path from the root packed in 3 bits a level, under a leading 1. */
    public long getKey() {
        return key;
    }

    public synchronized long getPointCount() {
        return pointCount;
    }

    public boolean contains(double x, double y, double z) {
        // Bounds are inclusive, so a point on a shared face is inside both neighbours.
        return Math.abs(x - cx) <= half && Math.abs(y - cy) <= half && Math.abs(z - cz) <= half;
    }

    /** The index (0..7) of the child cube that holds the point. */
    protected int childIndex(double x, double y, double z) {
        // Bit 0 is x, bit 1 is y, bit 2 is z. A coordinate equal to the centre goes to the upper
        // half; x above, y below and z above gives 5.
        return (x >= cx ? 1 : 0) | (y >= cy ? 2 : 0) | (z >= cz ? 4 : 0);
    }

    /** The child at {@code index}, made when first asked for. */
    protected synchronized OctreeNode child(int index) {
        if (children[index] == null) {
            double h = half / 2;
            // The key gains 3 bits per level: root key 1 with child 5 gives 13 (binary 1101), and
            // id "r" becomes "r5". The leading 1 keeps a first index 0 visible. A long has room
            // for 21 levels. The centre moves by the new half side in each axis, per the index
            // bits, matching childIndex.
            children[index] = createChild(id + index, key << 3 | index, level + 1,
                    cx + ((index & 1) != 0 ? h : -h), cy + ((index & 2) != 0 ? h : -h), cz + ((index & 4) != 0 ? h : -h), h);
        }
        return children[index];
    }

    /**
     * Subclasses override this so that children share their type.
     */
    protected OctreeNode createChild(String id, long key, int level, double cx, double cy, double cz, double half) {
        return new OctreeNode(id, key, level, cx, cy, cz, half);
    }

    /**
     * Visits this node and the children made so far in the given order, as long as the visitor returns true;
     * returns false if it stopped early.
     */
    public boolean traverse(TraversalOrder order, Predicate<OctreeNode> visitor) {
        Deque<OctreeNode> open = new ArrayDeque<>();
        open.add(this);
        while (!open.isEmpty()) {
            // Breadth first takes from the front, like a queue; otherwise the back, like a stack.
            OctreeNode node = (order == TraversalOrder.BREADTH_FIRST) ? open.pollFirst() : open.pollLast();
            if (!visitor.test(node)) return false;
            OctreeNode[] made;
            synchronized (node) {
                // The array is copied under the node's lock, so children made by other threads
                // cannot change it during the loop; children made later are not visited.
                made = node.children.clone();
            }
            if (order == TraversalOrder.BREADTH_FIRST) {
                for (OctreeNode c : made) if (c != null) open.addLast(c);
            } else {
                // Pushed in reverse, so child 0 is popped first.
                for (int i = made.length - 1; i >= 0; i--) if (made[i] != null) open.addLast(made[i]);
            }
        }
        return true;
    }
}
