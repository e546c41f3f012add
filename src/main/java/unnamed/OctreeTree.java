package unnamed;

/** The octree of a point cache: a cube round the group's centre, split down to the settings' depth. */
public class OctreeTree {

    private final CacheNode root;

    public OctreeTree(PointGroup bounds, Settings2 settings) {
        geometry.Position c = bounds.getCenter();
        // A negative depth is clamped to 0. The root has key 1 (the leading marker bit), id "r"
        // and level 0, and the radius serves as its half side.
        this.root = new CacheNode(settings.workingDir, Math.max(0, settings.depth), "r", 1L, 0,
                c.getX(), c.getY(), c.getZ(), bounds.getRadius());
    }

    public OctreeNode getRoot() {
        return root;
    }
}
