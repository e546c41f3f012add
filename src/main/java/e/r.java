package e;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 matrix of doubles. */
public class r extends Matrix4d {
    private static final long serialVersionUID = 1L;
}
