package e;

import org.jogamp.vecmath.Point2d;

/** A point of two doubles. */
public class t extends Point2d {
    private static final long serialVersionUID = 1L;

    public t(double x, double y) {
        super(x, y);
    }
}
