package e;

import org.jogamp.vecmath.Point3d;

/** A point of three doubles. */
public class w extends Point3d {
    private static final long serialVersionUID = 1L;

    public w() {
    }

    public w(double x, double y, double z) {
        super(x, y, z);
    }
}
