package e;

import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Vector4d;

/** A vector of four doubles. */
public class G extends Vector4d {
    private static final long serialVersionUID = 1L;

    public G(double x, double y, double z, double w) {
        super(x, y, z, w);
    }

    public G(Tuple4d t) {
        super(t);
    }
}
