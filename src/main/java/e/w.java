package e;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;

/** A point of three doubles. */
public class w extends Point3d implements h_2 {
    private static final long serialVersionUID = 1L;

    public w() {
    }

    public w(double x, double y, double z) {
        super(x, y, z);
    }

    public w(Tuple3d t) {
        super(t);
    }
}
