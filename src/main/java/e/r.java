package e;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 matrix of doubles (a transform: new ones are the identity). */
public class r extends geometry.Matrix42 {
    private static final long serialVersionUID = 1L;

    public r() {
    }

    public r(Matrix4d m) {
        super(m);
    }

    public r(Matrix4f m) {
        super(m);
    }
}
