package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** The outline through the points in order, back to the first unless {@code open}. */
public class PolygonOutline extends FrameNode {

    public PolygonOutline(List<? extends Tuple3f> points, boolean open) {
        // FrameNode takes a closed flag, hence the inversion.
        super(points, !open);
    }
}
