package e;

import org.jogamp.vecmath.Point2f;

/** A point of two floats (an image position); b() is its x, c() its y. */
public class u extends Point2f {
    private static final long serialVersionUID = 1L;

    public u() {
    }

    public u(float x, float y) {
        super(x, y);
    }

    public u(u other) {
        super(other);
    }

    public float b() {
        return x;
    }

    public float c() {
        return y;
    }
}
