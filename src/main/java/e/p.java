package e;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 matrix of doubles (an affine map of the plane in homogeneous coordinates). */
public class p extends Matrix3d {
    private static final long serialVersionUID = 1L;
}
