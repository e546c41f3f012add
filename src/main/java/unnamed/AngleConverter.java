package unnamed;

/** Matrix arithmetic of the transforms. */
public final class AngleConverter {

    private AngleConverter() {
    }

    /** The inverse of a 3x3 matrix (fails for a singular one). */
    public static e.p invert3(e.p matrix) {
        e.p inverse = new e.p();
        inverse.invert(matrix);
        return inverse;
    }

    /** The inverse of a 4x4 matrix (fails for a singular one). */
    public static e.r invert4(e.r matrix) {
        e.r inverse = new e.r();
        inverse.invert(matrix);
        return inverse;
    }
}
