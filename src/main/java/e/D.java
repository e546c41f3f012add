package e;

import org.jogamp.vecmath.Vector2f;

/** A direction of two floats (cosine and sine of a rotation). */
public class D extends Vector2f {
    private static final long serialVersionUID = 1L;

    public D(float x, float y) {
        super(x, y);
    }

    public D(D other) {
        super(other);
    }
}
