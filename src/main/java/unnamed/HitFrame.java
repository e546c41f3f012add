package unnamed;

import geometry.Point2;
import geometry.Point32;

/** Where the pointer hits the view's plane: in the world and in the project's coordinates. */
public class HitFrame {

    private final Point32 world;
    private final Point32 local;

    public HitFrame(CaptureTarget target, Point2 pointer, Point2 dragStart, CoordinateSystem system) {
        world = target.toWorld(pointer.x, pointer.y);
        // Without a coordinate system the local point is a copy of the world point.
        local = system != null ? system.toLocal(world, true) : new Point32(world);
    }

    public Point32 getWorldPoint() {
        // Copies are returned, so callers cannot change the held points.
        return new Point32(world);
    }

    public Point32 getLocalPoint() {
        return new Point32(local);
    }

}
