package e;

import org.jogamp.vecmath.Point3f;

/** A point of three floats (a position in the scene, y up); b() is its x, j() its z. */
public class x extends Point3f {
    private static final long serialVersionUID = 1L;

    public x() {
    }

    public x(float x, float y, float z) {
        super(x, y, z);
    }

    public x(x other) {
        super(other);
    }

    public float b() {
        return x;
    }

    public float j() {
        return z;
    }
}
