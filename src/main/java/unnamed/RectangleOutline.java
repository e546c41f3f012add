package unnamed;

import java.util.List;

import geometry.Point3f;

import org.jogamp.vecmath.Tuple3f;

/** The closed outline of the rectangle with corners a, b, c (the fourth is a + c - b). */
public class RectangleOutline extends FrameNode {

    public RectangleOutline(Tuple3f a, Tuple3f b, Tuple3f c) {
        // The fourth corner a + c - b closes the shape. E.g. a=(0,0,0), b=(1,0,0), c=(1,1,0) gives
        // (0,1,0).
        super(List.of(a, b, c, new Point3f(a.x + c.x - b.x, a.y + c.y - b.y, a.z + c.z - b.z)), true);
    }
}
